package com.norbelix.mobile.lbs.location.indoor;

import org.json.JSONObject;

/** An indoor fix: the building and the floor the device is on. */
public final class IndoorLocInfo {
    public final String buildingId;
    public final String floor;

    private IndoorLocInfo(String buildingId, String floor) {
        this.buildingId = buildingId;
        this.floor = floor;
    }

    /** Null when the reply names no building. */
    public static IndoorLocInfo fromJson(JSONObject json) {
        String building = json.optString("building_id");
        return building.isEmpty() ? null : new IndoorLocInfo(building, json.optString("floor"));
    }

    @Override
    public String toString() {
        return "IndoorLocInfo{building=" + buildingId + ", floor=" + floor + "}";
    }
}
