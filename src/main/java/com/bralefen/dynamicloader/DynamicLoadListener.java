package com.bralefen.dynamicloader;

/** Hears how a DynamicLoaderMgr load ends, and its progress. */
public interface DynamicLoadListener {
    /** How the files came: already on the device, or not at all. */
    enum CompleteType {
        LOCAL, FAILED
    }

    void onComplete(boolean isLoadSuc, CompleteType type);

    void onProgress(float fraction);
}
