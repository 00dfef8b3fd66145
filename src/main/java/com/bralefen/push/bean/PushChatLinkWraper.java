package com.bralefen.push.bean;

import org.json.JSONObject;

/** A chat link-up request; a quick PK's request says so. */
public class PushChatLinkWraper extends BasePushMessage {
    private boolean quickPk;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            quickPk = json.optBoolean("quick_pk");
        }
    }

    public boolean isQuickPk() {
        return quickPk;
    }
}
