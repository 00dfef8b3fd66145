/*
 * Voice variant of PublishTask: one local file, the recording at voicePath, is uploaded first. Its
 * URL then becomes voiceUrl and is posted with the duration under type "voice".
 */
package com.bralefen.dynamicpublish.task;

import com.bralefen.dynamicpublish.bean.VoicePublishData;
import com.bralefen.uploadS3.UploadS3Manager;
import com.bralefen.network.HttpRequest;

import java.util.List;

/**
 * Voice variant of PublishTask, built from VoicePublishData: uploads the recording and posts its
 * URL and duration.
 */
public class VoicePublicTask extends PublishTask {

    public VoicePublicTask(VoicePublishData data) {
        super(data);
        new UploadS3Manager();
    }

    @Override
    protected String getType() {
        return "voice";
    }

    @Override
    protected String[] getLocalFiles() {
        return new String[]{((VoicePublishData) data).voicePath};
    }

    @Override
    protected void addUploads(HttpRequest request, List<String> urls) {
        VoicePublishData voice = (VoicePublishData) data;
        // getLocalFiles returns exactly one path, so after the upload the URL list holds a single
        // entry at index 0.
        voice.voiceUrl = urls.get(0);
        request.addPostParameter("voice", voice.voiceUrl);
        request.addPostParameter("duration", String.valueOf(voice.duration));
    }
}
