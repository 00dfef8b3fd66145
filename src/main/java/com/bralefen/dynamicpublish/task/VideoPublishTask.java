package com.bralefen.dynamicpublish.task;

import com.bralefen.dynamicpublish.bean.VideoPublishData;

/**
 * Video variant of PublishTask; adds no behaviour of its own.
 */
public class VideoPublishTask extends PublishTask {
    public VideoPublishTask(VideoPublishData data) {
        super(data);
    }
}
