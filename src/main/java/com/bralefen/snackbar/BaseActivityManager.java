package com.bralefen.snackbar;

/** What a screen does when it was opened by a deep link and is left: go back to where the link came from. */
public interface BaseActivityManager {
    void goBack();
}
