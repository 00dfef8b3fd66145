package com.bralefen.main.message;

import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;

/**
 * Messages from users the user doesn't follow, opened from the messages list.
 */
public class UnFollowedMessageActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_page);
        ((TextView) findViewById(R.id.message_page_title)).setText(R.string.message_page_unfollowed);
    }
}
