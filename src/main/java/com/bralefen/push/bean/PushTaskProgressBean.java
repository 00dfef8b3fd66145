package com.bralefen.push.bean;

import org.json.JSONObject;

/** A task's progress (type 2: the anchor's task): how much is done of its limit. */
public class PushTaskProgressBean extends BasePushMessage {
    public int type;
    public int finish;
    public int limit;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            type = json.optInt("type");
            finish = json.optInt("finish");
            limit = json.optInt("limit");
        }
    }
}
