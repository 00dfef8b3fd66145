package com.bralefen.childmode;

/**
 * Posted on the app's bus when child mode is turned on or off; shouldRestart asks for the home to
 * start anew in the new mode.
 */
public class ChildModeChange {
    private final boolean state;
    private final boolean restart;

    public ChildModeChange(boolean state, boolean restart) {
        this.state = state;
        this.restart = restart;
    }

    public boolean getState() {
        return state;
    }

    public boolean shouldRestart() {
        return restart;
    }
}
