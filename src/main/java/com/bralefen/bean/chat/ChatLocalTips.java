package com.bralefen.bean.chat;

/**
 * A tip the app itself adds to the chat (negative types, 11 and 102).
 */
public class ChatLocalTips extends BaseChatText {
    public int peopleup;
}
