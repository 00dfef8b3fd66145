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

    /** A picture's size in pixels. */
    public static class BitmapWH {
        public int width;
        public int height;
    }

    /**
     * The size of the picture the stream holds, read from its header; the stream is reset to
     * where it was (it must support mark), so it can be read again.
     */
    public static BitmapWH getBitmapWH(java.io.InputStream is) throws java.io.IOException {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        is.mark(Integer.MAX_VALUE);
        android.graphics.BitmapFactory.decodeStream(is, null, options);
        is.reset();
        BitmapWH wh = new BitmapWH();
        wh.width = options.outWidth;
        wh.height = options.outHeight;
        return wh;
    }

    /** The JPEG quality to save the stream's picture at: 80, or 0 when it holds no picture. */
    public static int getQuality(java.io.InputStream is) throws java.io.IOException {
        BitmapWH wh = getBitmapWH(is);
        return wh.width > 0 && wh.height > 0 ? 80 : 0;
    }

    /** Saves the stream's picture as a JPEG (quality 80) at path; false if it could not. */
    public static boolean compressToFile(java.io.InputStream is, String path) throws java.io.IOException {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(is);
        return isValid(bitmap) && save(bitmap, path, 80);
    }

    /**
     * Decodes the stream's picture at 1/sampleSize, scales it to fit maxWidth x maxHeight and
     * saves it as a JPEG of that quality in a new temp file; returns its path, or null.
     */
    public static String compressImage(java.io.InputStream is, int sampleSize, int maxWidth, int maxHeight, int quality) {
        try {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inSampleSize = Math.max(1, sampleSize);
            Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(is, null, options);
            if (!isValid(bitmap)) {
                return null;
            }
            float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            String path = FileUtilsLite.getTempPicturePath(com.bralefen.env.AppEnvLite.getContext());
            return save(bitmap, path, quality) ? path : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static boolean save(Bitmap bitmap, String path, int quality) throws java.io.IOException {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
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

    /** Decodes a drawable resource's picture; null if it holds none. */
    public static Bitmap decodeResource(android.content.Context context, int resId) {
        return android.graphics.BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** The width (x) and height (y) of the picture in the file at path, read without decoding it; 0,0 if none. */
    public static android.graphics.Point getImageSize(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        return new android.graphics.Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /** A picture shipped in the app's assets, or null when it is missing or unreadable. */
    public static Bitmap loadAssetBitmap(android.content.Context context, String name) {
        try (java.io.InputStream is = context.getAssets().open(name)) {
            return android.graphics.BitmapFactory.decodeStream(is);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Draws the view as it stands into a new bitmap of its size; null when it has no size yet. */
    public static Bitmap captureView(android.view.View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
