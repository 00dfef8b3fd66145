package com.bralefen.env;

import android.content.Context;

/**
 * The application's environment: its context and the build facts that BaseApplication hands to
 * init at start.
 */
public class AppEnvLite {
    private static Context sContext;
    private static String sPackageName;
    private static String sVersionName;
    private static int sVersionCode;
    private static String sChannel;
    private static String sKeySuffix;

    public static void init(Context context, String packageName, String versionName, int versionCode,
                            String channel, String keySuffix) {
        sContext = context == null ? null : context.getApplicationContext();
        sPackageName = packageName;
        sVersionName = versionName;
        sVersionCode = versionCode;
        sChannel = channel;
        sKeySuffix = keySuffix;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getChannel() {
        return sChannel;
    }

    /**
     * The suffix that keeps preference keys apart per environment; "" before init.
     */
    public static String getKeySuffix() {
        return sKeySuffix == null ? "" : sKeySuffix;
    }
}
