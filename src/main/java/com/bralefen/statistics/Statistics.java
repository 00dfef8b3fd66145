package com.bralefen.statistics;

import android.content.Context;

/**
 * Starts the statistics SDK, which this build does not carry: nothing is reported, and no ad
 * channel ever comes back to the callback.
 */
public class Statistics {
    public static String appKey;

    /**
     * Receives the ad channel that the SDK attributes the install to.
     */
    public interface ChannelCallback {
        void onChannel(String channel);
    }

    public static void init(Context context, String channel, String source, boolean safeMode, ChannelCallback callback) {
    }

    public static void setWifiMac(Context context, String wifiMac) {
    }

    private static String appChannel;

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    /** Starts the statistics with the channel set; the SDK isn't here, so nothing is reported. */
    public static void init(Context context) {
        init(context, appChannel, null, false, null);
    }

    /** Whether the install's ad channel is known. */
    public static boolean hasChannel() {
        return com.bralefen.utils.Utils.adChannel != null;
    }

    /** Asks the SDK for the install's ad channel; without the SDK none comes back. */
    public static void fetchChannel(Context context, ChannelCallback callback) {
    }
}
