package com.bralefen.bean.chat;

/** A notice shown at the room's bottom (type 291); author_show when the host sees it. */
public class ChatRoomBottomNoticeBean extends BaseChatText {
    public boolean author_show;
    public String title;
    public String button;
    public String url;
}
