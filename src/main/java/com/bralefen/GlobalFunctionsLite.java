package com.bralefen;

import android.graphics.Typeface;

/**
 * Helpers the app's screens share.
 */
public class GlobalFunctionsLite {
    private static Typeface dinCondBlack;

    /** The condensed black face the app shows numbers in (the platform's condensed bold). */
    public static Typeface GetDINCondBlackFont() {
        if (dinCondBlack == null) {
            dinCondBlack = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return dinCondBlack;
    }
}
