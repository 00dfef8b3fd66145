package com.bralefen.bean.chat;

/** A knight group's bus shown or hidden (type 250). */
public class ChatKnightGroupBusBean extends BaseChat implements KnightGroupBusBeanGetter {
    public boolean display;

    @Override
    public boolean isDisplay() {
        return display;
    }
}
