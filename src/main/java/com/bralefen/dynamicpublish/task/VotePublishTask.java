package com.bralefen.dynamicpublish.task;

import com.bralefen.dynamicpublish.bean.VotePublishData;

/**
 * Vote variant of PublishTask; adds no behaviour of its own.
 */
public class VotePublishTask extends PublishTask {

    public VotePublishTask(VotePublishData data) {
        super(data);
    }
}
