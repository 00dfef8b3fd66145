package com.bralefen.bean.chat;

/** A knight group's bus shown or hidden (type 250). */
public class ChatKnightGroupBusBean extends BaseChat {
    public boolean display;
}
