package com.bralefen.detail.refactor;

/**
 * Hears that the link-mic's frame (the linked guests' windows) was laid out again.
 */
public interface OnLinkUpdateFrameListener {
    void onFrameUpdated();
}
