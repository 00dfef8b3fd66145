package com.bralefen.kmusic.helper;

/** A screen that plays music into its live (the broadcast screen) hands out its player. */
public interface MusicPlayerDelegate {
    KMusicPlayer getMusicPlayer();
}
