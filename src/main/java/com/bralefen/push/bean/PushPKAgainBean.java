package com.bralefen.push.bean;

import org.json.JSONObject;

/** A PK rematch request between two anchors: the guest's and the author's uid. */
public class PushPKAgainBean extends BasePushMessage {
    public String guest;
    public String author;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            guest = json.optString("guest");
            author = json.optString("author");
        }
    }
}
