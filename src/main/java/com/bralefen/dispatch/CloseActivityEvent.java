package com.bralefen.dispatch;

/** Posted on the app's bus to close the pages and panels open over the room (closeAll: the full-screen pages too). */
public class CloseActivityEvent {
    public final boolean closeAll;

    public CloseActivityEvent(boolean closeAll) {
        this.closeAll = closeAll;
    }
}
