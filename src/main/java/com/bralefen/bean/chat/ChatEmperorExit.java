package com.bralefen.bean.chat;

/**
 * The emperor with this uid left the room: his worship banner goes away.
 */
public class ChatEmperorExit extends BaseChat {
    public String uid;
}
