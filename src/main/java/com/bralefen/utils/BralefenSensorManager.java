package com.bralefen.utils;

import android.content.Context;

/**
 * Listens to the phone's motion sensors for the features that react to them.
 */
public class BralefenSensorManager {
    /**
     * Told of the sensors' changes.
     */
    public interface BralefenSensorManagerListener {
    }

    public void register(Context context, BralefenSensorManagerListener listener) {
    }
}
