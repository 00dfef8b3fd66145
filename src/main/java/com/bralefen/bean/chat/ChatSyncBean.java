/*
 * Reads the push's "values" array into one MultiSyncData, each object in it becoming a SyncValue
 * of its key, id, version and value as text.
 */
package com.bralefen.bean.chat;

import com.prinono.zego.MultiSyncData;
import com.prinono.zego.SyncValue;

import org.json.JSONArray;
import org.json.JSONObject;

/** A sync push in the chat (type 235): the sync values it carries, as the sync pull brings them. */
public class ChatSyncBean extends BaseChat {
    public MultiSyncData syncData;

    @Override
    public boolean parseExtends(int code, JSONObject json) {
        JSONArray list = json == null ? null : json.optJSONArray("values");
        if (list == null) {
            return false;
        }
        MultiSyncData data = new MultiSyncData();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                Object value = item.opt("value");
                // A missing or JSON null value stays null rather than becoming the text "null";
                // objects and numbers become their JSON text.
                data.put(new SyncValue(item.optString("key"), item.optString("id"), item.optLong("version"),
                        value == null || value == JSONObject.NULL ? null : value.toString()));
            }
        }
        // An empty result leaves syncData null yet still counts as read; only a missing array
        // returns false.
        syncData = data.isEmpty() ? null : data;
        return true;
    }
}
