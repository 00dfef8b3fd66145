package com.bralefen.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A user's gender as a sign and their age, on a colour that tells the gender: pink for "F",
 * blue for "M", grey when unknown.
 */
public class SexAgeView extends TextView {
    public SexAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setPadding(8, 2, 8, 2);
    }

    /** The size, in sp, that the sign and the age are shown at. */
    public void setDisplayMode(int sizeSp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setDrawablePadding(int padding) {
        setCompoundDrawablePadding(padding);
    }

    /** An age of 0 or less shows the sign alone. */
    public void setGenderAndAge(String gender, int age) {
        String sign = "?";
        int color = Color.GRAY;
        if ("F".equalsIgnoreCase(gender)) {
            sign = "♀";
            color = 0xFFF06292;
        } else if ("M".equalsIgnoreCase(gender)) {
            sign = "♂";
            color = 0xFF42A5F5;
        }
        setBackgroundColor(color);
        setText(age > 0 ? sign + " " + age : sign);
    }
}
