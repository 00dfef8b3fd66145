package com.bralefen.live.viewmodule;

/**
 * A command from the overlay to the broadcast screen: mode 0 video live, 1 audio live (with its
 * background image and name), 2 back from the virtual live, 3 the virtual live.
 */
public class LiveCmd {
    public final int mode;
    public String image;
    public String name;

    public LiveCmd(int mode) {
        this.mode = mode;
    }
}
