package com.bralefen.music;

/** The host's background music: whether it may be played, is switched on, is playing. */
public class MusicManager {
    /** Music may be played in lives (the menu is offered). */
    public static boolean isEnabled = true;
    /** The host switched music on (its menu shows). */
    public static boolean isMusicOn;
    public static boolean isPlaying;
    private static final MusicManager INSTANCE = new MusicManager();

    public static MusicManager getInstance() {
        return INSTANCE;
    }

    /** The live ended: nothing plays any more. */
    public void stop() {
        isPlaying = false;
        isMusicOn = false;
    }
}
