package com.bralefen.bean.chat;

/**
 * The room's announcement (type 119).
 */
public class ChatLiveAnnouncement extends BaseChatText {
    public LiveAnnouncement liveAnnouncement;

    public static class LiveAnnouncement {
        public String notice;
    }
}
