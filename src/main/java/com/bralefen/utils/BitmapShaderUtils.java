package com.bralefen.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Layers bitmaps of a screen capture into one. */
public class BitmapShaderUtils {

    /** The base with each non-null layer drawn over it, all stretched to width x height. */
    public static Bitmap compose(Bitmap base, Bitmap layer1, Bitmap layer2, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Rect dst = new Rect(0, 0, width, height);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (Bitmap b : new Bitmap[]{base, layer1, layer2}) {
            if (b != null && !b.isRecycled()) canvas.drawBitmap(b, null, dst, paint);
        }
        return out;
    }

    /** As compose, for a size scaled down from the base's. */
    public static Bitmap composeScaled(Bitmap base, Bitmap layer1, Bitmap layer2, int newWidth, int newHeight) {
        return compose(base, layer1, layer2, newWidth, newHeight);
    }

    /** The cover drawn over the frame, at the frame's size. */
    public static Bitmap mergeBitmaps(Bitmap frame, Bitmap cover) {
        return compose(frame, cover, null, frame.getWidth(), frame.getHeight());
    }
}
