package com.bralefen.me;

import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.user.UserUtilsLite;

/**
 * The signed-in user's settings, opened from the me page: names the account they belong to.
 */
public class SettingActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_plain_screen);
        ((TextView) findViewById(R.id.me_plain_title)).setText(R.string.me_settings);
        ((TextView) findViewById(R.id.me_plain_text)).setText("UID：" + UserUtilsLite.getUserId());
    }
}
