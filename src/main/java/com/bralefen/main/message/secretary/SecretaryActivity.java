/*
 * Shows the shared message page layout, retitled with the secretary string.
 */
package com.bralefen.main.message.secretary;

import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;

/**
 * The secretary's messages, opened from the messages list.
 */
public class SecretaryActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title lookup below needs this layout set first, because before it findViewById
        // returns null.
        setContentView(R.layout.message_page);
        ((TextView) findViewById(R.id.message_page_title)).setText(R.string.message_page_secretary);
    }
}
