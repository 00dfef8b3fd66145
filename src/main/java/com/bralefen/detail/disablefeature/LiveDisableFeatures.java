package com.bralefen.detail.disablefeature;

/** The live's functions the server turned off: large text, clearing the screen, recording, audio live. */
public class LiveDisableFeatures {
    private boolean bigFontDisabled;
    private boolean cleanDisabled;
    private boolean recordDisabled;
    private boolean audioLivingDisabled;

    public boolean isBigFontDisabled() {
        return bigFontDisabled;
    }

    public void setBigFontDisabled(boolean disabled) {
        bigFontDisabled = disabled;
    }

    public boolean isCleanDisabled() {
        return cleanDisabled;
    }

    public void setCleanDisabled(boolean disabled) {
        cleanDisabled = disabled;
    }

    public boolean isRecordDisabled() {
        return recordDisabled;
    }

    public void setRecordDisabled(boolean disabled) {
        recordDisabled = disabled;
    }

    public void setAudioLivingDisabled(boolean disabled) {
        audioLivingDisabled = disabled;
    }

    /** Every function on again (the page that turned them off closed). */
    public void reset() {
        bigFontDisabled = cleanDisabled = recordDisabled = audioLivingDisabled = false;
    }
}
