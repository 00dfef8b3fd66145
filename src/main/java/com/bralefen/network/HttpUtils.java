package com.bralefen.network;

import android.os.Build;

import com.bralefen.env.AppEnvLite;

/**
 * What the app's requests carry about it.
 */
public class HttpUtils {
    /** The app's user agent: its name and version, then the system and the device. */
    public static String getUserAgent() {
        return "hj/" + AppEnvLite.getVersionName() + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }
}
