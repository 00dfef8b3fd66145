package com.bralefen.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state helpers.
 */
public class HttpUtilsLite {
    /**
     * The kind of the active network: "wifi", "mobile", "ethernet", another type's lower-case name,
     * or "none" when nothing is connected.
     */
    public static String getNetType(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return String.valueOf(info.getTypeName()).toLowerCase();
        }
    }

    /** Whether a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        return !"none".equals(getNetType(context));
    }

    /**
     * 0 when no network is connected, 1 on Wi-Fi, a mobile network's generation (2, 3, 4, 5; 2 when
     * its kind is unknown), 2 on any other network.
     */
    public static int getNetworkType(Context context) {
        String type = getNetType(context);
        if (!"mobile".equals(type)) {
            return "none".equals(type) ? 0 : "wifi".equals(type) ? 1 : 2;
        }
        switch (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 2;
        }
    }

    /** The network type (as getNetworkType gives it) when last updated; -1 before. */
    public static volatile int networkType = -1;

    /** Reads the network type now and keeps it, for the requests that follow. */
    public static void updateNetworkType(Context context) {
        networkType = getNetworkType(context);
    }
}
