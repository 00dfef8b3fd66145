package com.norbelix.mobile.lbs.location.indoor;

import org.json.JSONObject;

/** A place inside the building of an indoor fix: its name and floor. */
public final class IndoorPoiInfo {
    public final String name;
    public final String floor;

    private IndoorPoiInfo(String name, String floor) {
        this.name = name;
        this.floor = floor;
    }

    /** Null when the entry has no name. */
    public static IndoorPoiInfo fromJson(JSONObject json) {
        String name = json.optString("name");
        return name.isEmpty() ? null : new IndoorPoiInfo(name, json.optString("floor"));
    }
}
