package com.bralefen;

import android.graphics.Typeface;

/** App-wide helpers. */
public class GlobalFunctionsLite {
    /** The typeface amounts are shown in (the platform's condensed bold; the app ships no font). */
    public static Typeface getNumberTypeface() {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }
}
