package com.bralefen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import android.os.Build;

/**
 * Only one screen may hold the camera or the player at a time: a screen that opens tells the others
 * (by its tag) to close, and a registered screen closes when another one tells so.
 */
public class CloseCameraActivityBroadCastReceiver extends BroadcastReceiver {
    private static final String ACTION = "com.bralefen.action.CLOSE_CAMERA_ACTIVITY";
    private static final String EXTRA_TAG = "tag";

    private String tag;
    private Listener listener;

    public interface Listener {
        void onClose();
    }

    /** Tells every registered screen but the one of this tag to close. */
    public static void closeOthers(Context context, String tag) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_TAG, tag);
        intent.setPackage(context.getPackageName());
        context.getApplicationContext().sendBroadcast(intent);
    }

    public void register(Context context, String tag, Listener listener) {
        this.tag = tag;
        this.listener = listener;
        IntentFilter filter = new IntentFilter(ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        listener = null;
        context.getApplicationContext().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && !TextUtils.equals(tag, intent.getStringExtra(EXTRA_TAG))) {
            listener.onClose();
        }
    }
}
