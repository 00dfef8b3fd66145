package com.bralefen.dynamicpublish.task;

import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.dynamicpublish.DynamicShareActivity;
import com.bralefen.dynamicpublish.bean.TextPublishData;
import com.bralefen.dynamicpublish.utils.PublishProgressListener;
import com.bralefen.env.AppEnvLite;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.uploadS3.UploadS3Manager;
import com.bralefen.user.UserUtilsLite;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for every publish task: holds the data to publish and, once set, the resulting feed used
 * for sharing. publish() uploads the local files the task carries (one after another, through
 * UploadS3Manager), then posts the data with the uploaded URLs to HttpConstant.Publish.PUBLISH;
 * its listener hears the progress (each upload and the post a share of 100), the end or the
 * failure, on the main thread.
 */
public abstract class PublishTask {
    protected TextPublishData data;
    protected BaseFeed feed;
    private PublishProgressListener listener;
    private final UploadS3Manager uploader = new UploadS3Manager();
    private int progress;
    private String failure;
    private boolean done;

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
        this.listener = listener;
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

    public TextPublishData getData() {
        return data;
    }

    public int getProgress() {
        return progress;
    }

    /** Why the last publish failed; null while it runs or once it succeeded. */
    public String getFailure() {
        return failure;
    }

    /** Whether the last publish ended, posted or failed. */
    public boolean isDone() {
        return done;
    }

    /** A published post is shared when its data names a share channel. */
    public boolean shouldShare() {
        return failure == null && data.shareChannel != null;
    }

    /** The post's kind as the server names it. */
    protected abstract String getType();

    /** The local files to upload, in order; none by default. */
    protected String[] getLocalFiles() {
        return new String[0];
    }

    /** Puts the uploaded URLs (in the order of getLocalFiles) into the data and the post. */
    protected void addUploads(HttpRequest request, List<String> urls) {
    }

    public void publish() {
        done = false;
        failure = null;
        progress = 0;
        uploadFrom(0, new ArrayList<String>());
    }

    private void uploadFrom(final int index, final List<String> urls) {
        final String[] files = getLocalFiles();
        if (index >= files.length) {
            post(urls);
            return;
        }
        uploader.upload(new File(files[index]), new UploadS3Manager.UploadS3Listener() {
            @Override
            public void onSuccess(UploadS3Manager.UploadS3Task task) {
                urls.add(task.getItems().isEmpty() ? null : task.getItems().get(0));
                report((index + 1) * 100 / (files.length + 1));
                uploadFrom(index + 1, urls);
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onFailed(int errno, int statusCode, String errMsg, String s3url) {
                fail("upload failed: " + errMsg);
            }
        });
    }

    private void post(List<String> urls) {
        HttpRequest request = new ModelRequest<>(HttpRequest.POST, HttpConstant.Publish.PUBLISH,
                new ModelRequestListener<Map<String, Object>>() {
                    @Override
                    public void onAsyncResponse(Map<String, Object> bean) {
                    }

                    @Override
                    public void onResponse(Map<String, Object> bean) {
                        Object relateId = bean == null ? null : bean.get("relateid");
                        data.relatedId = relateId == null ? null : String.valueOf(relateId);
                        done = true;
                        report(100);
                        if (listener != null) {
                            listener.onPublishFinished();
                        }
                    }

                    @Override
                    public void onFailure(HttpError error, int errno, String errmsg, Map<String, Object> bean) {
                        fail(errmsg);
                    }
                });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("type", getType());
        request.addPostParameter("publish_id", data.publishId);
        request.addPostParameter("content", data.text);
        request.addPostParameter("location", data.locationName);
        request.addPostParameter("address", data.locationAddress);
        request.addPostParameter("topic", data.topicName);
        request.addPostParameter("song", data.songName);
        request.addPostParameter("at", data.atPersons == null ? null : new JSONArray(data.atPersons).toString());
        request.addPostParameter("topics", data.topics == null ? null : new JSONArray(data.topics).toString());
        request.addPostParameter("anonymous", data.anonymous ? "1" : "0");
        request.addPostParameter("extra", data.extraJson);
        addUploads(request, urls);
        HttpClient.addRequest(request);
    }

    private void report(int percent) {
        progress = percent;
        if (listener != null) {
            listener.onPublishProgress(this, percent);
        }
    }

    private void fail(String reason) {
        failure = reason == null ? "" : reason;
        done = true;
        if (listener != null) {
            listener.onPublishFailed(this, failure);
        }
    }
}
