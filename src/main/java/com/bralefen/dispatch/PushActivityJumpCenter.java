package com.bralefen.dispatch;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.main.MainActivity;

/**
 * Opens a push's target over the home (a vivo push opens the app in the background first): the
 * home, then the target; the target waits while the home is being started.
 */
public class PushActivityJumpCenter {
    static final long MAIN_START_DELAY = 300;
    private static long mainStartedAt;

    /** How long to wait before opening the target: what is left of the home's start. */
    public static int getJumpDelay(Intent intent) {
        long left = mainStartedAt + MAIN_START_DELAY - System.currentTimeMillis();
        return left > 0 ? (int) left : 0;
    }

    public static void jumpWithIntent(Activity activity, Intent intent) {
        if (intent.getBooleanExtra("wakemain", false)) {
            mainStartedAt = System.currentTimeMillis();
            activity.startActivity(MainActivity.createIntent(activity, null));
            intent.removeExtra("wakemain");
        }
        activity.startActivity(intent);
    }
}
