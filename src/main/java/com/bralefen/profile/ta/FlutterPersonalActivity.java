package com.bralefen.profile.ta;

import android.content.Intent;
import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;

/**
 * The profile page the app's Flutter module draws when the native page is switched off
 * (PreferenceManager.isFeatureDisabled). No Flutter engine is in this build, so it hands the
 * user (the "uid" extra) to the reduced native page and closes.
 */
public class FlutterPersonalActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PersonalActivityLite.class);
        intent.putExtra("userid", getIntent().getStringExtra("uid"));
        startActivity(intent);
        finish();
    }
}
