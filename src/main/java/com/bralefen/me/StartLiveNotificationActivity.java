package com.bralefen.me;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.bralefen.base.BaseFragmentActivity;

import cn.ruzuo.hj.R;

/**
 * Asks the user to let the app notify when the people they follow start a live, and opens the
 * system's notification settings of the app for it.
 */
public class StartLiveNotificationActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_live_notification);
        findViewById(R.id.start_live_notification_open).setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
            finish();
        });
        findViewById(R.id.start_live_notification_close).setOnClickListener(v -> finish());
    }
}
