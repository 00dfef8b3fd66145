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
}
