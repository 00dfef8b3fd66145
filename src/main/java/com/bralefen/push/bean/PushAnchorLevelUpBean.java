package com.bralefen.push.bean;

import org.json.JSONObject;

/** The host's charm level went up (type 213); charm_linked when link-mic is now open to them. */
public class PushAnchorLevelUpBean extends BasePushMessage {
    public boolean charm_linked;
    public int charmlevel;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            charm_linked = json.optBoolean("charm_linked", charm_linked);
            charmlevel = json.optInt("charmlevel", charmlevel);
        }
    }
}
