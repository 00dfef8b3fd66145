package com.bralefen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Numbers read from text.
 */
public class NumberUtils {

    /** Full years from date (in pattern) to today; 0 when date is empty or not in the pattern. */
    public static int getAgeByDate(String pattern, String date) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        Date birth;
        try {
            birth = new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException e) {
            return 0;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - then.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < then.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }
}
