package com.qihoo.qchatkit.bean;

/** Asks the live screen to open a group's chat (posted on the bus). */
public class OpenGroupChatBean {
    public String groupId;

    public OpenGroupChatBean(String groupId) {
        this.groupId = groupId;
    }
}
