/*
 * Shows a password field, and on tapping open saves a non-empty password, turns child mode on in
 * the preferences and posts a ChildModeChange that asks the home to restart, then closes.
 */
package com.bralefen.childmode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManagerLite;

import cn.ruzuo.hj.R;

/**
 * Turns child mode on: the user sets the password that will turn it off again, and the home starts
 * anew in child mode.
 */
public class ChildModeOpenActivity extends BaseFragmentActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChildModeOpenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_mode_open);
        EditText password = findViewById(R.id.child_mode_password);
        findViewById(R.id.child_mode_open).setOnClickListener(v -> {
            String text = password.getText().toString();
            // An empty password is refused with the hint as the field's error; nothing is saved
            // and the screen stays open.
            if (TextUtils.isEmpty(text)) {
                password.setError(getString(R.string.child_mode_password_hint));
                return;
            }
            // Both preferences are written before the event is posted, so whoever handles
            // ChildModeChange reads the new state.
            PreferenceManagerLite.setChildModePassword(text);
            PreferenceManagerLite.setChildModeEnabled(true);
            EventBusManager.getInstance().getEventBus().post(new ChildModeChange(true, true));
            finish();
        });
    }
}
