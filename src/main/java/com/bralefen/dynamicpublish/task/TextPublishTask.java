/*
 * Text variant of PublishTask: it uploads no files and posts only the shared fields, with type
 * "text".
 */
package com.bralefen.dynamicpublish.task;

import com.bralefen.dynamicpublish.bean.TextPublishData;

public class TextPublishTask extends PublishTask {
    public TextPublishTask(TextPublishData data) {
        super(data);
    }

    @Override
    protected String getType() {
        return "text";
    }
}
