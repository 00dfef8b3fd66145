package com.bralefen.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's location while a screen is in front: updates from the network provider, once the
 * user has granted the location permission.
 */
public class Map360 {
    /** Told of each new location. */
    public interface Listener {
        void onLocation(Location location);
    }

    private final Context context;
    private Listener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.onLocation(location);
            }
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

    public Map360(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (started || manager == null
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60_000L, 100f, updates, Looper.getMainLooper());
        started = true;
    }

    public void stop() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (started && manager != null) {
            manager.removeUpdates(updates);
        }
        started = false;
    }
}
