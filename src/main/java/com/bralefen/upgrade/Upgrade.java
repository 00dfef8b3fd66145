package com.bralefen.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The app's own upgrade: the package of a newer version, once the upgrade check has found one,
 * is opened for installing.
 */
public class Upgrade {
    private static String packageUrl;

    /**
     * Opens the newer version's package; nothing happens while the check has found none.
     */
    public static void startUpgrade(Activity activity, boolean silent) {
        if (!TextUtils.isEmpty(packageUrl)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageUrl)));
        }
    }

    /** Opens the system setting that lets this app install packages. */
    public static void openInstallPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /** Forgets the version found, as when the app starts anew. */
    public static void reset() {
        packageUrl = null;
    }
}
