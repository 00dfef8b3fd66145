package com.bralefen.main;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.privacy.PrivacyConfig;
import com.bralefen.privacy.PrivacyUpdateActivity;

/**
 * What the home does before it shows: the privacy policy is asked for when the user has not
 * agreed to the one in force and the privacy configuration asks for it.
 */
public class MainActivityLiteHook {
    public static void apply(Activity activity) {
        if (!PrivatePolicyManager.isPolicyAccepted() && PrivacyConfig.INSTANCE.shouldShowPrivacyUpdate()) {
            activity.startActivity(new Intent(activity, PrivacyUpdateActivity.class));
        }
    }
}
