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

    /** Whether the app shows in landscape now. */
    public static boolean isLandscape() {
        return com.bralefen.env.AppEnvLite.getContext().getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The screen's whole height, system bars included. */
    public static int getRealScreenHeight() {
        android.view.WindowManager wm = (android.view.WindowManager) com.bralefen.env.AppEnvLite.getContext()
                .getSystemService(android.content.Context.WINDOW_SERVICE);
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /** The status bar's height as the system sets it (0 when it has none). */
    public static int getStatusBarHeight(android.content.Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Hides (true) or shows (false) the status bar of the activity's window, as a landscape live does. */
    public static void setFullScreen(android.app.Activity activity, boolean fullScreen) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The app's orientation now (Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE). */
    public static int getOrientation() {
        return com.bralefen.env.AppEnvLite.getContext().getResources().getConfiguration().orientation;
    }
}
