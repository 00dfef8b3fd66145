package com.bralefen.bean.chat;

import com.bralefen.bean.ClubBean;

/**
 * A fans-group member's level went up (type 159).
 */
public class ChatFansGroupMemberLevel extends BaseChatText {
    public ClubBean mClubBean;
    public int show_notice;
    public String notice_text;
}
