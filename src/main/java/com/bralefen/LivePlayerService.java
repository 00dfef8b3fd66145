package com.bralefen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Keeps a live playing while its room is in the background (Android O and later): bound by the watch
 * screen when it stops, it runs in the foreground with a notice titled by the live (EXTRA_TITLE) until
 * the screen unbinds it.
 */
public class LivePlayerService extends Service {
    public static final String EXTRA_TITLE = "title";
    static final String CHANNEL_ID = "live_player";
    static final int NOTIFICATION_ID = 0x4c50;
    private String title;

    @Override
    public IBinder onBind(Intent intent) {
        title = intent == null ? null : intent.getStringExtra(EXTRA_TITLE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(cn.ruzuo.hj.R.string.live_player_channel), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(cn.ruzuo.hj.R.drawable.b2r)
                .setContentTitle(title)
                .setContentText(getString(cn.ruzuo.hj.R.string.live_player_playing))
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopForeground(true);
        return false;
    }

    /** The user whose live the service keeps on (the broadcaster's own, when the screen goes off). */
    public static final String EXTRA_USER_ID = "user_id";
}
