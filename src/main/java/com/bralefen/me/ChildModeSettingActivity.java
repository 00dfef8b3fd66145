package com.bralefen.me;

import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;

/**
 * The settings opened from the me page while child mode is on with a password.
 */
public class ChildModeSettingActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_plain_screen);
        ((TextView) findViewById(R.id.me_plain_title)).setText(R.string.me_child_mode_title);
        ((TextView) findViewById(R.id.me_plain_text)).setText(R.string.me_child_mode_on);
    }
}
