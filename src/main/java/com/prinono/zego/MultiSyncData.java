package com.prinono.zego;

import java.util.Collection;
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

    public Collection<SyncValue> values() {
        return values.values();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }
}
