package com.bralefen.utils;

import android.content.res.Resources;

/**
 * Sizes of the screen, from the system's display metrics.
 */
public class DisplayUtils {
    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDimensionPixelSize(android.content.Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The width of a panel at the side of a landscape screen: 360dp. */
    public static int getLandscapePanelWidth() {
        return dpToPx(360);
    }

    /** Whether a portrait screen of this size is wide (a tablet or an unfolded phone): width at least 3/4 of the height. */
    public static boolean isWideScreen(int width, int height) {
        return height > 0 && width * 4 >= height * 3;
    }

    /** Whether the screen is taller than 16:9 (a full-screen phone, with room for gesture bars). */
    public static boolean isFullScreenDevice() {
        android.util.DisplayMetrics metrics = com.bralefen.env.AppEnvLite.getContext().getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide * 9f / shortSide > 16.5f;
    }

    /** The status bar's height in pixels (the system's status_bar_height, 0 when it has none). */
    public static int getStatusBarHeight(android.content.Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
