package com.bralefen.cover;

import android.app.Activity;
import android.app.AlertDialog;

import cn.ruzuo.hj.R;

/**
 * Tells the user that a permission the app needs was refused, where it was refused (from).
 */
public class PermissionFallback {
    public static void show(Activity activity, String from) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(R.string.permission_fallback)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
