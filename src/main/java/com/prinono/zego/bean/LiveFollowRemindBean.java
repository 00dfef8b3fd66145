package com.prinono.zego.bean;

/** A reminder, in the live room, to follow its anchor; liveTs is when it was asked for. */
public class LiveFollowRemindBean {
    public long liveTs;
}
