package com.norbelix.mobile.lbs.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.norbelix.mobile.lbs.location.internal.Logger2;

/**
 * Follows the GPS provider for a continuous location task and hands each fix, with its number of
 * satellites, to the task.
 */
final class GpsTracker {
    private final LocationTask task;
    private final Looper looper;
    private final LocationManager system;
    private long startTime;
    private long lastFixTime = -1;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastFixTime = SystemClock.elapsedRealtime();
            Bundle extras = location.getExtras();
            task.onGpsLocation(location, extras == null ? 0 : extras.getInt("satellites"));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GpsTracker(LocationTask task, Looper looper, QHLocationManager manager) {
        this.task = task;
        this.looper = looper != null ? looper : manager.workerThread.getLooper();
        this.system = manager.systemLocationManager;
        start();
    }

    private void start() {
        startTime = SystemClock.elapsedRealtime();
        try {
            system.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, updates, looper);
        } catch (SecurityException | IllegalArgumentException e) {
            Logger2.debug("gps not started: " + e.getMessage());
        }
    }

    /** Whether GPS gave a fix (or was started) within the last ms. */
    boolean hasFixWithin(long ms) {
        return SystemClock.elapsedRealtime() - Math.max(lastFixTime, startTime) < ms;
    }

    /** Stops following GPS, and follows it anew when restart is true. */
    void reset(boolean restart) {
        system.removeUpdates(updates);
        if (restart) {
            start();
        }
    }

    void close() {
        system.removeUpdates(updates);
    }
}
