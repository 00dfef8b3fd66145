package com.bralefen.detail.refactor;

/** Told by a layout dispatch when its mode is to be shown or hidden. */
public interface ModeListener {
    void onDisplayChanged(boolean isDisPlay);
}
