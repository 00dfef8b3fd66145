package com.qihoo.qchat.util;

import android.util.Log;

/**
 * Stand-in for the QChat SDK's logger (no registry serves the SDK): lines go to the platform log.
 */
public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
