package com.prinono.zego;

/**
 * Hears the values each pull of the room's sync brings (on the main thread).
 */
public interface MultiSyncListener {
    void onMultiSyncData(MultiSyncData data);
}
