package com.bralefen.utils;

/**
 * Numbers read from text, such as the cloud's config values kept in the preferences.
 */
public class NumberUtils {
    /**
     * The text as an int, or defaultValue when it is null, empty or not a whole number.
     */
    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The text as a long, or defaultValue when it is null, empty or not a whole number.
     */
    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
