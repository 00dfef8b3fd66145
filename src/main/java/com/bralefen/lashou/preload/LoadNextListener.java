package com.bralefen.lashou.preload;

/** Told when one effect pack of a preload is done, so the next one can be loaded. */
public interface LoadNextListener {
    void loadNext();
}
