package com.bralefen.utils;

import android.graphics.Bitmap;

/**
 * Bitmap scaling.
 */
public class BitmapUtils {
    /** The bitmap scaled to size x size pixels; null stays null. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /** Decodes the picture file at path; null when it is missing or unreadable. */
    public static Bitmap loadBitmap(String path) {
        return path == null ? null : android.graphics.BitmapFactory.decodeFile(path);
    }
}
