package com.bralefen.immerse;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays a screen out under the status bar.
 */
public class ImmerseUtil {
    /**
     * With immersive, the content reaches under a status bar of the given colour; on a transparent
     * bar the icons turn dark, to stay readable on the light pages.
     */
    public static void setImmersive(Window window, boolean immersive, int statusBarColor) {
        if (window == null || !immersive) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | (statusBarColor == Color.TRANSPARENT ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
    }
}
