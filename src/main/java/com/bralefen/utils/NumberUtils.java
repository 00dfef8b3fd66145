package com.bralefen.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Numbers made from the values the server sends.
 */
public class NumberUtils {
    /**
     * The age in whole years of someone born on birthday (written in pattern) as of today; 0 when
     * the birthday is empty, does not parse, or lies in the future.
     */
    public static int toAge(String pattern, String birthday) {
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
        if (today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }
}
