package com.bralefen.utils;

import android.util.Log;

/**
 * The app's log: each line goes to the platform log under its tag.
 */
public class LivingLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Logs a switch's new value under tag.
     */
    public static void logValue(String tag, boolean value) {
        debug(tag, String.valueOf(value));
    }

    /** The message followed by each argument. */
    public static void logArgs(String tag, String msg, Object... args) {
        StringBuilder line = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        debug(tag, line.toString());
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    /** The finest detail, for following a flow step by step. */
    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** An error with its cause. */
    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** The message formatted with args (String.format). */
    public static void logFormat(String tag, String format, Object... args) {
        debug(tag, String.format(String.valueOf(format), args));
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    /** A debug message with its cause. */
    public static void debug(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /** The parts joined by spaces. */
    public static void print(String tag, Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part).append(' ');
        }
        print(tag, text.toString().trim());
    }

    /** An error without a tag of its own. */
    public static void error(String msg) {
        error("LivingLog", msg);
    }

    /** The same as info. */
    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    /** The same as debug. */
    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    /** An object (a list, a bean) as its text. */
    public static void debugObject(String tag, Object object) {
        debug(tag, String.valueOf(object));
    }
}
