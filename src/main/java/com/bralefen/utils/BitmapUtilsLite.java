package com.bralefen.utils;

import android.graphics.Bitmap;

/**
 * Bitmap checks.
 */
public class BitmapUtilsLite {
    /** A bitmap that can still be drawn: not null and not recycled. */
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }
}
