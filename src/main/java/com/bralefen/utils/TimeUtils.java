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

    /** A length of seconds as h:mm:ss (mm:ss under an hour), the parts joined by separator. */
    public static String formatDuration(long seconds, String separator) {
        long s = Math.max(0, seconds);
        String mmss = String.format(Locale.US, "%02d%s%02d", s / 60 % 60, separator, s % 60);
        return s >= 3600 ? (s / 3600) + separator + mmss : mmss;
    }

    /** A time given in seconds, written in pattern (the device's zone). */
    public static String formatDate(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000L));
    }
}
