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

    /** Whether the moment (milliseconds) falls on today's date, in the device's time zone. */
    public static boolean isToday(long timeMillis) {
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        java.util.Calendar now = java.util.Calendar.getInstance();
        return then.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)
                && then.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** A time left, in seconds, as mm:ss (h:mm:ss from an hour); 0 once it has passed. */
    public static String formatLeftTime(long seconds) {
        return formatDuration(seconds, ":");
    }

    /** A time given in seconds, written in pattern (the device's zone). */
    public static String formatDate(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000L));
    }

    /** As formatDate(long, pattern) for seconds given as text; "" when the text is no number. */
    public static String formatDate(String seconds, String pattern) {
        try {
            return formatDate(Long.parseLong(seconds.trim()), pattern);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
