package com.bralefen.detail.gift.preload;

/** Told when one gift of a preload has been handled, so the next one can start. */
public interface LoadNextListener {
    void onLoadNext();
}
