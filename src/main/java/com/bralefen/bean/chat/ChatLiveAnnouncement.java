/*
 * Extends a chat line with the announcement it carries, held as one field.
 */
package com.bralefen.bean.chat;

import com.bralefen.gift.notice.announcement.LiveAnnouncement;

/**
 * The room's announcement (type 119).
 */
public class ChatLiveAnnouncement extends BaseChatText {
    public LiveAnnouncement liveAnnouncement;
}
