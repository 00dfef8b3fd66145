package com.bralefen.detail.refactor;

/** Whether the current mode is shown. */
public class ModeData {
    private boolean display;

    /** Sets whether the mode is shown; true when that changed it. */
    public boolean updateDisplay(boolean display) {
        if (this.display == display) {
            return false;
        }
        this.display = display;
        return true;
    }

    public boolean isDisplay() {
        return display;
    }
}
