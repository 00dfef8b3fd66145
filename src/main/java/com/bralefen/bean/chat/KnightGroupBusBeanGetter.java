package com.bralefen.bean.chat;

/**
 * A knight group's bus in the room: shown at the head of the user list while display is set.
 */
public class KnightGroupBusBeanGetter {
    public boolean display;

    public boolean isDisplay() {
        return display;
    }
}
