/*
 * When the avatar load fails or returns no bitmap, onComplete shows the custom notification
 * without an image, using the subscriber's intent and message.
 */
package com.bralefen.push.notification;

import com.bralefen.utils.JobWorker;

class NotificationIconFailureTask extends JobWorker.Task<Object> {

    final NotificationIconSubscriber subscriber;

    NotificationIconFailureTask(NotificationIconSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onComplete(Object result) {
        NotificationIconSubscriber sub = subscriber;
        sub.pushNotification.showCustomNotification(sub.intent, sub.message, null);
    }
}
