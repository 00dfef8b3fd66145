package com.bralefen.push.notification;

import android.graphics.Bitmap;

import com.bralefen.utils.JobWorker;

/**
 * Runs on the UI thread once the picture loaded, and posts the notification with it.
 */
class NotificationImageSuccessTask extends JobWorker.Task<Object> {

    final NotificationImageSubscriber subscriber;
    final Bitmap bitmap;

    NotificationImageSuccessTask(NotificationImageSubscriber subscriber, Bitmap bitmap) {
        this.subscriber = subscriber;
        this.bitmap = bitmap;
    }

    @Override
    public void onComplete(Object result) {
        NotificationImageSubscriber sub = subscriber;
        sub.pushNotification.buildAndShowNotification(sub.message, sub.intent, sub.title, bitmap);
    }
}
