/*
 * Handles the Fresco fetch of a message's right-side picture for the standard notification path.
 * The constructor keeps everything needed to show the notification later: the PushNotification,
 * the message, the click Intent, the chosen title and a fallback bitmap decoded before the fetch
 * starts. A failure posts NotificationImageFailureTask, which shows the notification with that
 * fallback as its large icon. A decoded bitmap is passed to NotificationImageSuccessTask instead.
 */
package com.bralefen.push.notification;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.utils.JobWorker;

class NotificationImageSubscriber extends BaseBitmapDataSubscriber {

    final PushNotification pushNotification;
    final BasePushMessage message;
    final Intent intent;
    final String title;
    final Bitmap bitmap;

    NotificationImageSubscriber(PushNotification pushNotification, BasePushMessage message, Intent intent, String title, Bitmap bitmap) {
        this.pushNotification = pushNotification;
        this.message = message;
        this.intent = intent;
        this.title = title;
        this.bitmap = bitmap;
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        JobWorker.submitOnUiThread(new NotificationImageFailureTask(this));
    }

    @Override
    public void onNewResultImpl(@Nullable Bitmap result) {
        // Only a non-null bitmap schedules the success task; a null result falls back to the failure task.
        if (result != null) {
            JobWorker.submitOnUiThread(new NotificationImageSuccessTask(this, result));
        } else {
            JobWorker.submitOnUiThread(new NotificationImageFailureTask(this));
        }
    }
}
