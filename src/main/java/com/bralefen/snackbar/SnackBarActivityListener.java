package com.bralefen.snackbar;

import android.content.Context;

/**
 * What the in-app notification bars ask of the application.
 */
public interface SnackBarActivityListener {
    boolean isNotificationAllowed();

    void showStartLiveNotification(Context context);

    Context getContext();
}
