package com.bralefen.dynamicpublish.utils;

import com.bralefen.dynamicpublish.task.PublishTask;

/**
 * Hears how a PublishTask goes (on the main thread): its progress in percent as its uploads and
 * its post finish, its end, or its failure with the reason.
 */
public interface PublishProgressListener {
    void onPublishProgress(PublishTask task, int percent);

    void onPublishFinished();

    void onPublishFailed(PublishTask task, String reason);
}
