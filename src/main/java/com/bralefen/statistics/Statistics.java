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
}
