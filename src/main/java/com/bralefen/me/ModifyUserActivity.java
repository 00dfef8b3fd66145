package com.bralefen.me;

import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.user.UserUtilsLite;

/**
 * Editing the signed-in user's profile: shows the nickname and uid as they are saved.
 */
public class ModifyUserActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_plain_screen);
        ((TextView) findViewById(R.id.me_plain_title)).setText(R.string.me_edit_title);
        ((TextView) findViewById(R.id.me_plain_text)).setText(UserUtilsLite.getNickname() + "\nUID：" + UserUtilsLite.getUserId());
    }
}
