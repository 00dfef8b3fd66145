package com.rallavel.lib.asocial.share;

/**
 * Social sharing.
 */
public class ShareManager {
    /**
     * The social channel a share goes to. Its channels come with the sharing code that names them.
     */
    public enum ShareChannel {
    }

    /** Whether the app may post notifications (a reminder pushed to the user can be shown). */
    public static boolean canPush(android.content.Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
