package com.bralefen.bean.chat;

/**
 * A system notice (type 41), signed by the system's name.
 */
public class ChatSystemForbid extends BaseChatText {
    public String sysname;
}
