package com.bralefen.video.callback;

/** Plays the videos of a screen, one at a time. */
public interface VideoPlayManager {
    void stopPlay();
}
