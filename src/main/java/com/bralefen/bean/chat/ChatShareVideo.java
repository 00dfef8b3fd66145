package com.bralefen.bean.chat;

/** A video shared into the room (type 84), flown across the screen. */
public class ChatShareVideo extends BaseChatText {
    public String videoId;
    public String cover;
}
