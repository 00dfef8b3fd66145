package com.bralefen.video.callback;

/** A screen that plays videos: its play manager. */
public interface VideoPlayManagerProvider {
    VideoPlayManager getVideoPlayManager();
}
