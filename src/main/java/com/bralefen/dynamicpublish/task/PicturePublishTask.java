package com.bralefen.dynamicpublish.task;

import com.bralefen.dynamicpublish.bean.PicturePublishData;

/**
 * Picture variant of PublishTask; adds no behaviour of its own.
 */
public class PicturePublishTask extends PublishTask {
    public PicturePublishTask(PicturePublishData data) {
        super(data);
    }
}
