package com.bralefen.bean.chat;

/** A knight group's bus as the audience list carries it. */
public class KnightGroupBusBean implements KnightGroupBusBeanGetter {
    public boolean display;

    @Override
    public boolean isDisplay() {
        return display;
    }
}
