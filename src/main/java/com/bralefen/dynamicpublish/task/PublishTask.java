package com.bralefen.dynamicpublish.task;

import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.dynamicpublish.DynamicShareActivity;
import com.bralefen.dynamicpublish.bean.TextPublishData;
import com.bralefen.dynamicpublish.utils.PublishProgressListener;
import com.bralefen.env.AppEnvLite;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for every publish task: holds the data to publish and, once set, the resulting feed used
 * for sharing.
 */
public abstract class PublishTask {
    protected TextPublishData data;
    protected BaseFeed feed;

    public PublishTask(TextPublishData data) {
        new AtomicBoolean(false);
        this.data = data;
    }

    /**
     * Returns the data's publishId.
     */
    public String getContent() {
        return data.publishId;
    }

    public void setProgressListener(PublishProgressListener listener) {
    }

    public void setRetryEnabled(boolean retry) {
    }

    /**
     * Builds share info from the data and opens DynamicShareActivity with the app context.
     */
    public void shareFeed() {
        // type 1 is used when there is no feed
        int type = (feed == null) ? 1 : feed.type;
        DynamicShareActivity.start(AppEnvLite.getContext(), data.buildShareInfo(type));
    }
}
