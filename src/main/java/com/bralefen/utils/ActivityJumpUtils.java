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
}
