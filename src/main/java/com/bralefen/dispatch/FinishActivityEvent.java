package com.bralefen.dispatch;

/** Posted on the app's bus to have the screen that receives it run the closing work it carries. */
public class FinishActivityEvent {
    private final Runnable action;

    public FinishActivityEvent(Runnable action) {
        this.action = action;
    }

    /** Runs the carried work (once per receiver). */
    public void process() {
        if (action != null) {
            action.run();
        }
    }
}
