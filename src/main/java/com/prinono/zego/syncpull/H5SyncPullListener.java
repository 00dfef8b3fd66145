package com.prinono.zego.syncpull;

import org.json.JSONObject;

/** Hears the messages the room's web plugins send through the sync pull observer. */
public interface H5SyncPullListener {
    default void onMessage(JSONObject message) {
    }
}
