package com.bralefen.bean.chat;

/**
 * A knight group's bus in the room (from the audience list, a chat or a push): shown at the head
 * of the user list while it says display.
 */
public interface KnightGroupBusBeanGetter {
    boolean isDisplay();
}
