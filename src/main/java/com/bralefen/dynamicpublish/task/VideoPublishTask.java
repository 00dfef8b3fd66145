/*
 * Video variant of PublishTask: it uploads the video file and then, if a cover path is set, the
 * cover. It fills videoUrl and coverUrl from the uploaded URLs and posts them with the cover's
 * width and height and the duration, under type "video".
 */
package com.bralefen.dynamicpublish.task;

import com.bralefen.dynamicpublish.bean.VideoPublishData;
import com.bralefen.network.HttpRequest;

import java.util.List;

/**
 * Video variant of PublishTask: uploads the video and its cover, then posts their URLs with the
 * cover's size and the duration.
 */
public class VideoPublishTask extends PublishTask {
    public VideoPublishTask(VideoPublishData data) {
        super(data);
    }

    @Override
    protected String getType() {
        return "video";
    }

    @Override
    protected String[] getLocalFiles() {
        VideoPublishData video = (VideoPublishData) data;
        // The video always comes first, so addUploads finds its URL at index 0 and the cover's
        // URL, if there is one, at index 1.
        return video.coverPath == null ? new String[]{video.videoPath} : new String[]{video.videoPath, video.coverPath};
    }

    @Override
    protected void addUploads(HttpRequest request, List<String> urls) {
        VideoPublishData video = (VideoPublishData) data;
        video.videoUrl = urls.get(0);
        // With no cover path only one URL comes back, so the cover URL is null.
        video.coverUrl = urls.size() > 1 ? urls.get(1) : null;
        request.addPostParameter("video", video.videoUrl);
        request.addPostParameter("cover", video.coverUrl);
        request.addPostParameter("width", String.valueOf(video.coverWidth));
        request.addPostParameter("height", String.valueOf(video.coverHeight));
        request.addPostParameter("duration", String.valueOf(video.duration));
    }
}
