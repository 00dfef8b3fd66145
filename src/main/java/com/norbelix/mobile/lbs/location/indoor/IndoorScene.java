package com.norbelix.mobile.lbs.location.indoor;

import org.json.JSONObject;

/** The kind of indoor place a fix is in (a mall, a station ...). */
public final class IndoorScene {
    public final String scene;

    private IndoorScene(String scene) {
        this.scene = scene;
    }

    /** Null when the reply names no scene. */
    public static IndoorScene fromJson(JSONObject json) {
        String scene = json.optString("scene");
        return scene.isEmpty() ? null : new IndoorScene(scene);
    }
}
