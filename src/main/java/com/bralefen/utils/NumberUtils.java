package com.bralefen.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Numbers read from text, such as the cloud's config values kept in the preferences and the values
 * the server sends.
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

    /**
     * The age in whole years of someone born on birthday (written in pattern) as of today; 0 when
     * the birthday is empty, does not parse, or lies in the future.
     */
    public static int getAgeByDate(String pattern, String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat(pattern, Locale.US).parse(birthday));
        } catch (ParseException e) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** A count to show: as it is below 10000, else in ten-thousands with one decimal ("1.2w"). */
    public static String numberFormat(long number) {
        return number < 10000 ? String.valueOf(number) : String.format(java.util.Locale.ROOT, "%.1fw", number / 10000.0);
    }

    /** A count as shown: as it is under ten thousand, else in 万 with one decimal ("1.2万"). */
    public static String formatNumber(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return String.format(java.util.Locale.US, "%.1f万", number / 10000.0);
    }
}
