/*
 * A started, unbound service. On each start command, if PushInitManager asks for it, it posts a
 * low-importance notice and moves into the foreground. START_STICKY asks the system to restart it
 * after it is killed.
 */
package com.bralefen.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.bralefen.push.core.PushInitManager;

/**
 * The service that keeps the app's push channel alive; it runs in the foreground (with its
 * notice) when PushInitManager says so.
 */
public class BusinessHJReceiver extends Service {
    private static final String CHANNEL = "push_service";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PushInitManager.getInstance().isStartForeground()) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // From API 26 a notification must name an existing channel, so the channel is created
            // before the builder that uses its id.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_MIN));
                builder = new Notification.Builder(this, CHANNEL);
            } else {
                builder = new Notification.Builder(this);
            }
            // startForeground needs a non-zero notification id.
            startForeground(1, builder.setSmallIcon(android.R.drawable.stat_notify_sync).setContentTitle("Push").build());
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
