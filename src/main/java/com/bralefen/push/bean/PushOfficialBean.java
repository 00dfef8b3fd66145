package com.bralefen.push.bean;

import org.json.JSONObject;

/**
 * An official message; contents is what it says.
 */
public class PushOfficialBean extends BasePushMessage {
    public String contents;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            contents = json.optString("contents");
        }
    }
}
