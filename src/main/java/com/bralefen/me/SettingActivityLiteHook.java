/*
 * Hides a fixed set of nine views on the given activity, then opens SettingActivityLite and
 * finishes the caller, so the lighter settings screen replaces the current one.
 */
package com.bralefen.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ruzuo.hj.R;

class SettingActivityLiteHook {
    private static final int[] hiddenViewIds = new int[]{
            R.id.ajq, R.id.a6r, R.id.bdb, R.id.bdc, R.id.a6s, R.id.bfi, R.id.bju, R.id.bd8, R.id.dhp
    };

    static void launchLiteSettings(Activity activity) {
        for (int hiddenViewId : hiddenViewIds) {
            activity.findViewById(hiddenViewId).setVisibility(View.GONE);
        }
        activity.startActivity(new Intent(activity, SettingActivityLite.class));
        activity.finish();
    }
}
