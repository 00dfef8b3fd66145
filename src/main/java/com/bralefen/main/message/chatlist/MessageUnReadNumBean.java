package com.bralefen.main.message.chatlist;

/**
 * The unread count of the messages changed: posted on the app's bus, and the session list reloads on it.
 */
public class MessageUnReadNumBean {

    /** Whether every chat was marked read (the counts are asked for again). */
    public boolean isChatAllRead;
}
