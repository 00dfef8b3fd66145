package com.bralefen.me;

import android.os.Bundle;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;

/**
 * The settings entry that the me page opens. This build carries the account settings only: the
 * full settings' rows are hidden and SettingActivityLiteHook hands on to SettingActivityLite.
 */
public class SettingActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_settings_screen);
        SettingActivityLiteHook.launchLiteSettings(this);
    }
}
