package com.bralefen.bean.chat;

/** The party room's income (type 209), newer by version. */
public class ChatPRoomInComeBean extends BaseChat {
    public long income;
}
