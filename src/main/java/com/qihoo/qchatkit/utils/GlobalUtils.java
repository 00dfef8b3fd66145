/*
 * Static helpers whose only state is one Handler on the main Looper, created when the class loads,
 * which callers can use to post work to the main thread.
 */
package com.qihoo.qchatkit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.bralefen.network.HttpUtilsLite;

/**
 * The chat kit's small helpers: network state, window width, the main handler, round icons.
 */
public class GlobalUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean getInternetState(Context context) {
        return HttpUtilsLite.isNetworkAvailable(context);
    }

    /**
     * Raw pixels from the given context's display metrics, not dp.
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    /** The bitmap as a circle, or null when there is none. */
    public static BitmapDrawable getRoundBitmapDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Takes the shorter side and keeps the top-left square, so a 200x100 bitmap gives a
        // 100x100 circle cut from its left 100x100 part.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new android.graphics.BitmapShader(bitmap, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP));
        new android.graphics.Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The drawable takes its target density from the system's resources, not from an app
        // context.
        return new BitmapDrawable(Resources.getSystem(), round);
    }
}
