package com.bralefen.dynamicpublish.task;

import com.bralefen.dynamicpublish.bean.VoicePublishData;
import com.bralefen.uploadS3.UploadS3Manager;

/**
 * Voice variant of PublishTask, built from VoicePublishData.
 */
public class VoicePublicTask extends PublishTask {

    public VoicePublicTask(VoicePublishData data) {
        super(data);
        new UploadS3Manager();
    }
}
