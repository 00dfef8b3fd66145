package com.bralefen.bean.chat;

/**
 * An activity notice (type 131); position 2 is the chat.
 */
public class ChatActiveNotice extends BaseChatText {
    public int pos;
}
