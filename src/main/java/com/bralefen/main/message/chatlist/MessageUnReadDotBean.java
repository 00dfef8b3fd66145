package com.bralefen.main.message.chatlist;

/** Posted when the messages' unread dots change; isAllDotNewsRead once all news dots were read. */
public class MessageUnReadDotBean {
    public boolean isAllDotNewsRead;

    public MessageUnReadDotBean(boolean isAllDotNewsRead) {
        this.isAllDotNewsRead = isAllDotNewsRead;
    }
}
