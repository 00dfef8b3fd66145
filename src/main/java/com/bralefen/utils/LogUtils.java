package com.bralefen.utils;

import android.util.Log;

import com.engine.logfile.LogManagerLite;

/** Writes caught exceptions to the app's log file. */
public class LogUtils {
    public static void logException(Throwable e) {
        LogManagerLite.getInstance().logException("LogUtils", e);
    }

    public static String getStackTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
