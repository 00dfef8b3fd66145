package com.bralefen.snackbar;

import com.bralefen.base.BaseFragmentActivity;

/** A screen that may show the app's in-app notification bars: how its status bar is drawn and whether bars show. */
public class SnackBarBaseFragmentActivity extends BaseFragmentActivity {
    /** The bar state a screen starts with: bars may show. */
    public static int defaultSnackBarState = 0;
    /** Whether the phone's security check runs when a live starts. */
    public static boolean phoneSecurityCheck = true;

    /** How a screen's status bar is drawn. */
    public enum ImmerseConfig {
        /** The theme's bar. */
        NONE,
        /** The screen reaches under a see-through bar. */
        TRANSPARENT
    }
}
