package com.bralefen.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's shared screens.
 */
public class ActivityJumpUtils {
    /** Opens the sign-in screen. */
    public static void jumpLoginActivity(Context context) {
        context.startActivity(new Intent(context, com.bralefen.user.LoginAndRegisterActivity.class));
    }

    /** Opens the video feed of a tag; the video feed is not in this build, so it logs. */
    public static void jumpVideoFeedActivity(Context context, String tag) {
        com.bralefen.utils.LivingLog.debug("ActivityJumpUtils", "no video feed for " + tag);
    }
}
