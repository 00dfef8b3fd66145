package com.bralefen.snackbar;

/**
 * Holds the application's listener for the in-app notification bars.
 */
public class SnackBarBaseActivity {
    private static SnackBarActivityListener activityListener;

    public static void setActivityListener(SnackBarActivityListener listener) {
        activityListener = listener;
    }
}
