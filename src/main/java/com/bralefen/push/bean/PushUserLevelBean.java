package com.bralefen.push.bean;

import org.json.JSONObject;

/** The user's level went up: which level (type 2: the anchor's level) and the new level. */
public class PushUserLevelBean extends BasePushMessage {
    public int type;
    public int level;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            type = json.optInt("type");
            level = json.optInt("level");
        }
    }
}
