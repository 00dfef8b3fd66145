/*
 * Tracks whether a wired or USB headset is connected, in one static flag. checkState sets it from
 * the output devices present now; after register, each headset-plug broadcast overwrites it from
 * the broadcast's "state" extra, and isHeadsetOn reads it from any thread.
 */
package com.bralefen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/** Keeps whether a headset is plugged in, from the headset broadcasts and the audio devices. */
public class HeadSetReceiver extends BroadcastReceiver {
    private static HeadSetReceiver instance;
    /**
     * Volatile, so a value written by onReceive or checkState is seen by readers on other threads.
     */
    private static volatile boolean headsetOn;
    private final Context context;
    private boolean registered;

    private HeadSetReceiver(Context context) {
        // Keeps the application context where there is one, so the singleton does not hold an
        // activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized HeadSetReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new HeadSetReceiver(context);
        }
        return instance;
    }

    public static boolean isHeadsetOn() {
        return headsetOn;
    }

    public void register() {
        // Guards against registering twice; nothing here clears it.
        if (!registered) {
            registered = true;
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
    }

    /** Reads the state from the audio devices plugged in now. */
    public void checkState() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean on = false;
        if (am != null) {
            for (AudioDeviceInfo d : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                int t = d.getType();
                // Any one matching output sets the flag; Bluetooth devices never do.
                on |= t == AudioDeviceInfo.TYPE_WIRED_HEADSET || t == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || t == AudioDeviceInfo.TYPE_USB_HEADSET;
            }
        }
        headsetOn = on;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // A missing extra reads as 0, which counts as unplugged.
            headsetOn = intent.getIntExtra("state", 0) == 1;
        }
    }
}
