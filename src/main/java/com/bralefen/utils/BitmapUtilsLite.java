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

    /** Writes the bitmap to file in format at quality; recycles it after when asked. False if it could not. */
    public static boolean saveBitmap(Bitmap bitmap, java.io.File file, int quality, boolean recycle, Bitmap.CompressFormat format) {
        if (!isValid(bitmap)) {
            return false;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (java.io.IOException e) {
            return false;
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
