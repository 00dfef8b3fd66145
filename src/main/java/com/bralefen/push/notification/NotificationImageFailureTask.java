/*
 * When the right-side picture fails to load or decodes to null, onComplete builds the standard
 * notification with the subscriber's title and uses its fallback bitmap as the large icon.
 */
package com.bralefen.push.notification;

import com.bralefen.utils.JobWorker;

class NotificationImageFailureTask extends JobWorker.Task<Object> {

    final NotificationImageSubscriber subscriber;

    NotificationImageFailureTask(NotificationImageSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onComplete(Object result) {
        NotificationImageSubscriber sub = subscriber;
        sub.pushNotification.buildAndShowNotification(sub.message, sub.intent, sub.title, sub.bitmap);
    }

}
