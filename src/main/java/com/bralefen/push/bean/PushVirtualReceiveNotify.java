package com.bralefen.push.bean;

import org.json.JSONObject;

/** A virtual gift was received (type 247); msgType "author" when the host got it. */
public class PushVirtualReceiveNotify extends BasePushMessage {
    public String msgType;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            msgType = json.optString("msg_type", msgType);
        }
    }
}
