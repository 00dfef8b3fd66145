/*
 * A receiver for battery-changed broadcasts, started by setListener and stopped by release.
 * Registering returns the last sticky battery broadcast, which is fed straight into onReceive, so
 * the listener hears the current state at once. After that, every broadcast reports both flags,
 * changed or not.
 */
package com.bralefen.performance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** Watches the battery's broadcasts and tells its listener when the health or the level crosses its line. */
public class BatteryBroadcastReciver extends BroadcastReceiver {
    /** The level (percent) under which the battery counts as low. */
    public static final int LOW_LEVEL = 20;
    private final Context context;
    private BatteryBroadcastReciverListener listener;
    private boolean registered;

    public BatteryBroadcastReciver(Context context) {
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** Sets the listener and starts watching the battery. */
    public void setListener(BatteryBroadcastReciverListener listener) {
        this.listener = listener;
        // Later calls only swap the listener, so the receiver is registered once until release.
        if (!registered) {
            registered = true;
            Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                onReceive(context, sticky);
            }
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (listener == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        listener.onOverheatChanged(health != BatteryManager.BATTERY_HEALTH_OVERHEAT);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            // Integer percent against LOW_LEVEL: level 15 of 100 gives 15, reported low; level 50
            // of 200 gives 25, high; exactly 20 still counts as low.
            listener.onLowBatteryChanged(level * 100 / scale > LOW_LEVEL);
        }
    }

    /** Stops watching. */
    public void release() {
        // Clearing the listener first makes any broadcast still delivered return early.
        // Unregistering a receiver the system doesn't hold throws IllegalArgumentException, which
        // is swallowed.
        listener = null;
        if (registered) {
            registered = false;
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
