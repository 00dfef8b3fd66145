package com.bralefen.dynamicpublish.task;

import com.bralefen.dynamicpublish.bean.PicturePublishData;
import com.bralefen.network.HttpRequest;

import org.json.JSONArray;

import java.util.List;

/**
 * Picture variant of PublishTask: uploads the pictures that its data's imageUrls name as local
 * files and posts their URLs (which replace the paths in imageUrls).
 */
public class PicturePublishTask extends PublishTask {
    private String[] localPaths;

    public PicturePublishTask(PicturePublishData data) {
        super(data);
    }

    @Override
    protected String getType() {
        return "pic";
    }

    @Override
    protected String[] getLocalFiles() {
        if (localPaths == null) {
            localPaths = ((PicturePublishData) data).imageUrls;
        }
        String[] paths = localPaths;
        return paths == null ? new String[0] : paths;
    }

    @Override
    protected void addUploads(HttpRequest request, List<String> urls) {
        ((PicturePublishData) data).imageUrls = urls.toArray(new String[0]);
        request.addPostParameter("images", new JSONArray(urls).toString());
    }
}
