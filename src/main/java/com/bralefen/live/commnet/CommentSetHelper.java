package com.bralefen.live.commnet;

import android.app.Activity;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpTask;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;

import org.json.JSONObject;

/** Whether the anchor's live may use the comment settings (the tools panel's entry), as the server says. */
public class CommentSetHelper {
    /** get uid, liveid; data is {enabled}. */
    public static final String SETTINGS_URL = "https://" + HttpConstant.HOST + "/live/commentSet";

    private String uid;
    private String liveId;
    private boolean enabled;
    private HttpTask task;

    /** The live the settings are asked for (the screen and orientation are not needed for that). */
    public void init(Activity activity, boolean horizontal, String uid, String liveId) {
        this.uid = uid;
        this.liveId = liveId;
    }

    /** Asks the server whether the comment settings are on for this live. */
    public void requestSettings() {
        stop();
        JsonRequest request = new JsonRequest(SETTINGS_URL, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response == null ? null : response.optJSONObject("data");
                enabled = data != null && data.optBoolean("enabled");
                task = null;
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                task = null;
            }
        });
        request.addGetParameter("uid", uid);
        request.addGetParameter("liveid", liveId);
        task = HttpClient.addRequest(request);
    }

    /** Asks again (the anchor's level changed); force asks even while a request is under way. */
    public void refresh(boolean force) {
        if (force || task == null) {
            requestSettings();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Drops the request under way (the screen turned or closed). */
    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
