package com.bralefen.detail.disablefeature;

/** The room's switches that the anchor turned off for viewers: clean mode and screen recording. */
public class PlayDisableFeatures {
    private boolean cleanDisabled;
    private boolean recordDisabled;

    public boolean isCleanDisabled() {
        return cleanDisabled;
    }

    public boolean isRecordDisabled() {
        return recordDisabled;
    }

    /** Back to everything allowed, for the next room. */
    public void reset() {
        cleanDisabled = false;
        recordDisabled = false;
    }

    public void setCleanDisabled(boolean disabled) {
        cleanDisabled = disabled;
    }

    public void setRecordDisabled(boolean disabled) {
        recordDisabled = disabled;
    }
}
