package com.bralefen.link;

/**
 * The link-mic state of a room being watched: on top of the links, whether a PK link runs, whether
 * the screen is in landscape and how the link windows are laid out (link mode, full screen).
 */
public class LinkWatchManager extends LinkManager {
    private boolean pking;
    private boolean landscape;
    private boolean linkMode;
    private boolean fullscreen;

    public boolean isPking() {
        return pking;
    }

    public void setPking(boolean pking) {
        if (this.pking != pking) {
            this.pking = pking;
            refreshLinkViews();
        }
    }

    /** The PK link ended. */
    public void stopPkLink() {
        setPking(false);
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        if (this.landscape != landscape) {
            this.landscape = landscape;
            refreshLinkViews();
        }
    }

    /** The link windows are laid out for link mode (or not) and full screen (or not). */
    public void updateLinkLayout(boolean linkMode, boolean fullscreen) {
        this.linkMode = linkMode;
        this.fullscreen = fullscreen;
        refreshLinkViews();
    }

    /** The screen recorder was reset by the far end: the link windows are drawn again. */
    public void onRecorderReset() {
        refreshLinkViews();
    }
}
