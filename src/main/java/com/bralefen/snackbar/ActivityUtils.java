package com.bralefen.snackbar;

import android.content.Intent;

public class ActivityUtils {
    /**
     * An activity started from the application's context needs a task of its own.
     */
    public static Intent wrapIntent(Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** The live being watched (its relateid and anchor), and the channel tag and sub-tag it was opened from. */
    public static String relateId;
    public static String authorId;
    public static String currentTag;
    public static String currentSubTag;
}
