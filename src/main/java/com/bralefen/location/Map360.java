/*
 * Lets a screen start and stop the location SDK's update stream and hear each fix through one
 * Listener. start registers the single updates callback on the main looper and sets started. stop
 * removes that same callback. The started flag keeps start from registering twice and stop from
 * removing a callback that was never added.
 */
package com.bralefen.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import com.norbelix.mobile.lbs.location.IQHLocationListener;
import com.norbelix.mobile.lbs.location.QHLocation;
import com.norbelix.mobile.lbs.location.QHLocationClientOption;
import com.norbelix.mobile.lbs.location.QHLocationManager;

/**
 * The device's location while a screen is in front: the location SDK's continuous updates (a
 * cycle a minute, a fix reported once it moved 100 m), once the user has granted the location
 * permission.
 */
public class Map360 {
    /** Told of each new location. */
    public interface Listener {
        void onLocation(Location location);
    }

    private final Context context;
    private Listener listener;
    private boolean started;

    private final IQHLocationListener updates = new IQHLocationListener() {
        @Override
        public void onLocationReceived(QHLocation location) {
            // The listener is read as each fix arrives, so setting it to null stops delivery but
            // leaves the SDK running.
            if (listener != null) {
                listener.onLocation(location);
            }
        }

        @Override
        public void onLocationFailed(int errorCode) {
        }
    };

    public Map360(Context context) {
        // Only the application context is kept, so this object does not hold on to the screen that
        // created it.
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // Either fine or coarse location is enough. Without either, started stays false, so a
        // later start after the grant still registers.
        if (started || (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        QHLocationClientOption option = new QHLocationClientOption().setInterval(60_000L).setMinDistance(100f);
        // Updates are requested on the main looper, so the listener runs on the main thread.
        QHLocationManager.getInstance(context).requestLocationUpdates(option, updates, Looper.getMainLooper());
        started = true;
    }

    public void stop() {
        if (started) {
            // The same updates instance that was registered is removed, which is why it is a
            // field.
            QHLocationManager.getInstance(context).removeUpdates(updates);
        }
        started = false;
    }
}
