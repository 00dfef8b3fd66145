package com.bralefen.live;

/** Turns the broadcast screen to portrait or landscape. */
public interface ScreenSwitchHelper {
    enum ScreenMode { Portrait, Landscape }

    void setScreenMode(ScreenMode mode);
}
