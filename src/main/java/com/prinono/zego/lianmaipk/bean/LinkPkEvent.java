package com.prinono.zego.lianmaipk.bean;

/** Posted on the bus when the link PK's state changes (1: a link was confirmed). */
public class LinkPkEvent {
    public final int type;

    public LinkPkEvent(int type) {
        this.type = type;
    }
}
