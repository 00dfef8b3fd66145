package com.prinono.zego;

import com.engine.utils.JSONUtils;

import org.json.JSONObject;

/**
 * One value the room's sync pull got: its key ("stream", "live_info", ...), the id it is kept
 * under (a live id, a party room id or a user id), its version and its JSON text.
 */
public class SyncValue {
    private final String key;
    private final String id;
    private final long version;
    private final String rawValue;

    public SyncValue(String key, String id, long version, String rawValue) {
        this.key = key;
        this.id = id;
        this.version = version;
        this.rawValue = rawValue;
    }

    public String getKey() {
        return key;
    }

    /** The id the value is kept under: the live id for a room's keys. */
    public String getLiveId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    public String getRawValue() {
        return rawValue;
    }

    /** The value as JSON; null when it is not a JSON object. */
    public JSONObject getData() {
        try {
            return rawValue == null ? null : new JSONObject(rawValue);
        } catch (Exception e) {
            return null;
        }
    }

    /** The value read as the model clazz; null when it can't be read. */
    public <T> T parse(Class<T> clazz) {
        if (rawValue == null) {
            return null;
        }
        try {
            return JSONUtils.fromJson(clazz, rawValue);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the value is kept under id (the room's live id, or the user's uid for a user's key). */
    public boolean isForLive(String id) {
        return id != null && id.equals(this.id);
    }
}
