package com.bralefen.push.notification;

import android.graphics.Bitmap;

import com.bralefen.utils.JobWorker;

/**
 * Runs on the UI thread once the avatar loaded, and posts the custom notification with it.
 */
class NotificationIconSuccessTask extends JobWorker.Task<Object> {

    final NotificationIconSubscriber subscriber;
    final Bitmap bitmap;

    NotificationIconSuccessTask(NotificationIconSubscriber subscriber, Bitmap bitmap) {
        this.subscriber = subscriber;
        this.bitmap = bitmap;
    }

    @Override
    public void onComplete(Object result) {
        NotificationIconSubscriber sub = subscriber;
        sub.pushNotification.showCustomNotification(sub.intent, sub.message, bitmap);
    }
}
