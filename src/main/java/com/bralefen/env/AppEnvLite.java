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
    private static volatile boolean sBackground;

    /** The name of this process. */
    public static String processName;
    /** The class name of the activity last resumed. */
    public static String currentActivityName;

    public static void init(Context context, String packageName, String versionName, int versionCode,
                            String channel, String keySuffix) {
        // While the application is being attached it has no application context yet: it is its own.
        sContext = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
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

    public static String getVersionName() {
        return sVersionName;
    }

    /**
     * The short name the app is installed under (its key suffix), which the statistics report as
     * its source.
     */
    public static String getSource() {
        return getKeySuffix();
    }

    /** Whether the app's screens have all left the foreground. */
    public static void setBackground(boolean background) {
        sBackground = background;
    }

    /** Whether this process runs 64-bit code: the device has a 64-bit ABI and the VM's arch is 64-bit. */
    public static boolean isArm64 = android.os.Build.SUPPORTED_64_BIT_ABIS.length > 0
            && String.valueOf(System.getProperty("os.arch")).contains("64");

    public static boolean isBackground() {
        return sBackground;
    }

    public static String getPackageName() {
        return sPackageName;
    }

    /** The version of the app's mall (shop) module: the app's version code. */
    public static int getMallVersion() {
        return sVersionCode;
    }

    /** Lives can be turned off for a build (a channel without lives); none is in this build. */
    public static boolean liveDisabled = false;

    public static boolean isLiveDisabled() {
        return liveDisabled;
    }

    /** Whether the user is broadcasting (as the broadcast screen set it, or HardLiveActivity's live is on). */
    public static boolean isLiving() {
        return living || com.bralefen.live.hard.HardLiveActivity.isLiveActive;
    }

    private static boolean living;
    private static boolean inLive;

    /** The broadcast screen tells whether its live is on. */
    public static void setLiving(boolean isLiving) {
        living = isLiving;
    }

    /** The broadcast screen tells whether it is open. */
    public static void setInLive(boolean isInLive) {
        inLive = isInLive;
    }

    /** Whether the user is watching a live (as the live room set it, or WatchesListActivity's flag). */
    public static boolean isWatching() {
        return watching || com.bralefen.detail.WatchesListActivity.isWatching;
    }

    private static boolean watching;

    /** The live room tells whether the user is watching a live now. */
    public static void setWatching(boolean isWatching) {
        watching = isWatching;
    }
}
