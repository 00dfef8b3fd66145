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
}
