package com.prinono.zego;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What one pull of the room's sync brought: the changed values by their key.
 */
public class MultiSyncData {
    private final Map<String, SyncValue> values = new LinkedHashMap<>();

    public void put(SyncValue value) {
        values.put(value.getKey(), value);
    }

    /** The value that came for key in this pull, or null when it did not change. */
    public SyncValue getValue(String key) {
        return values.get(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    private long serverTime;

    /** The server's time of this pull, in seconds. */
    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /** The highest version among the values of this pull. */
    public long getVersion() {
        long version = 0;
        for (SyncValue value : values.values()) {
            version = Math.max(version, value.getVersion());
        }
        return version;
    }
}
