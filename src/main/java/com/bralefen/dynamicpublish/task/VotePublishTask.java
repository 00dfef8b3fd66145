/*
 * Vote variant of PublishTask: it uploads no files and adds the options, as a JSON array string,
 * to a post of type "vote".
 */
package com.bralefen.dynamicpublish.task;

import com.bralefen.dynamicpublish.bean.VotePublishData;
import com.bralefen.network.HttpRequest;

import org.json.JSONArray;

import java.util.List;

/**
 * Vote variant of PublishTask: posts the vote's options with its text.
 */
public class VotePublishTask extends PublishTask {

    public VotePublishTask(VotePublishData data) {
        super(data);
    }

    @Override
    protected String getType() {
        return "vote";
    }

    @Override
    protected void addUploads(HttpRequest request, List<String> urls) {
        List<String> options = ((VotePublishData) data).options;
        // The urls list is empty here because no files are uploaded; null options pass null as the
        // parameter value.
        request.addPostParameter("options", options == null ? null : new JSONArray(options).toString());
    }
}
