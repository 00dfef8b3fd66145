package com.bralefen.bean.event;

/** Posted on the app's bus when the signed-in account changes; type 1: switched to another account. */
public class SwitchAccountEvent {
    public int type;

    public SwitchAccountEvent(int type) {
        this.type = type;
    }
}
