/*
 * Receives the result of a Fresco avatar fetch and turns it into one of two JobWorker tasks, each
 * handed to JobWorker.submitOnUiThread. The constructor captures the PushNotification, the click
 * Intent and the message, and the tasks read them back through these package-private final fields.
 * A failed fetch posts NotificationIconFailureTask, which shows the notification with no image. A
 * decoded bitmap goes to NotificationIconSuccessTask instead.
 */
package com.bralefen.push.notification;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.utils.JobWorker;

class NotificationIconSubscriber extends BaseBitmapDataSubscriber {

    final PushNotification pushNotification;
    final Intent intent;
    final BasePushMessage message;

    NotificationIconSubscriber(PushNotification pushNotification, Intent intent, BasePushMessage message) {
        this.pushNotification = pushNotification;
        this.intent = intent;
        this.message = message;
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        JobWorker.submitOnUiThread(new NotificationIconFailureTask(this));
    }

    @Override
    public void onNewResultImpl(@Nullable Bitmap result) {
        // Only a non-null bitmap schedules the success task; a null result posts the failure task.
        if (result != null) {
            JobWorker.submitOnUiThread(new NotificationIconSuccessTask(this, result));
        } else {
            JobWorker.submitOnUiThread(new NotificationIconFailureTask(this));
        }
    }
}
