package com.bralefen.dispatch;

/** Asks the live room on screen to open the chat with a user. */
public class LiveAndWatchShowChatEventBus {
    public final String uid;

    public LiveAndWatchShowChatEventBus(String uid) {
        this.uid = uid;
    }
}
