package com.bralefen.live.audio;

/**
 * Whether the room being watched is an audio live: the room's own flag (set from its feed and the
 * anchor's mode) and the mode the player shows now.
 */
public class AudioLiveStateGetter {
    private static final AudioLiveStateGetter INSTANCE = new AudioLiveStateGetter();
    private volatile boolean audioLive;
    private volatile boolean audioMode;

    public static AudioLiveStateGetter getInstance() {
        return INSTANCE;
    }

    public boolean isAudioLive() {
        return audioLive;
    }

    public void setAudioLive(boolean audioLive) {
        this.audioLive = audioLive;
    }

    /** Whether the player shows the audio cover now. */
    public boolean isAudioMode() {
        return audioMode;
    }

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
    }
}
