package com.bralefen.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown or used as keys.
 */
public class TimeUtils {
    /**
     * The moment timeMillis in the device's time zone, written with pattern (SimpleDateFormat's,
     * e.g. "yyyy-MM-dd").
     */
    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
