/*
 * Adds a display flag, read after the base push fields, and hands it out through the getter
 * interface.
 */
package com.bralefen.push.bean;

import com.bralefen.bean.chat.KnightGroupBusBeanGetter;

import org.json.JSONObject;

/** A knight group's bus shown or hidden, pushed (type 250). */
public class PushKnightGroupBusBean extends BasePushMessage implements KnightGroupBusBeanGetter {
    public boolean display;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            // A missing display key keeps the current value, which is false on a fresh bean.
            display = json.optBoolean("display", display);
        }
    }

    @Override
    public boolean isDisplay() {
        return display;
    }
}
