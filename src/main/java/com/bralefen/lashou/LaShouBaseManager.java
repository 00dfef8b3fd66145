package com.bralefen.lashou;

import com.bralefen.lashou.model.list.EquipmentProperty;

import java.util.HashMap;
import java.util.Map;

/** Keeps the equipments (mounts, entrances...) the room has been told of, by id. */
public class LaShouBaseManager {
    private static final LaShouBaseManager INSTANCE = new LaShouBaseManager();
    private final Map<String, EquipmentProperty> properties = new HashMap<>();

    public static LaShouBaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized EquipmentProperty getEquipmentProperty(String id) {
        return properties.get(id);
    }

    public synchronized void putEquipmentProperty(String id, EquipmentProperty property) {
        properties.put(id, property);
    }

    public synchronized void clear() {
        properties.clear();
    }
}
