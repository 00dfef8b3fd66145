package com.bralefen.utils;

import android.graphics.Bitmap;

/**
 * Bitmap checks.
 */
public class BitmapUtilsLite {
    /** True for a bitmap that exists and is not recycled. */
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }
}
