package com.bralefen.detail.floatwindow;

/** Told how the asking for the float window's permission goes. */
public interface WatchesLiveFloatWindowPermissionListener {
    /** The permission's settings page is open: the window shows when the viewer comes back with it. */
    void onWaitingForPermission();

    void onCancel();
}
