package com.bralefen.push;

import com.bralefen.push.bean.BasePushMessage;

import org.json.JSONObject;

/** A chat line pushed to the room (type 268), kept as its JSON. */
public class PushChatMessageBean extends BasePushMessage {
    public JSONObject chatJSONObject;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            chatJSONObject = json.optJSONObject("chat") != null ? json.optJSONObject("chat") : json;
        }
    }
}
