package com.bralefen.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's shared screens.
 */
public class ActivityJumpUtils {
    private static final String LOGIN_ACTIVITY = "com.bralefen.user.LoginAndRegisterActivity";

    /** Opens the sign-in screen. */
    public static void jumpLoginActivity(Context context) {
        context.startActivity(new Intent().setClassName(context, LOGIN_ACTIVITY));
    }
}
