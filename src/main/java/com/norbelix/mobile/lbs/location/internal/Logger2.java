package com.norbelix.mobile.lbs.location.internal;

import android.util.Log;

/**
 * The location SDK's log, to the platform log under the tag "QHLocation"; debug lines are written
 * only while the tag is loggable at DEBUG.
 */
public final class Logger2 {
    private static final String TAG = "QHLocation";

    private Logger2() {
    }

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String message) {
        if (isDebug()) {
            Log.d(TAG, message);
        }
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
