package com.prinono.zego.bean;

/**
 * One link member's setting for the room's small window: whose it is and its value.
 */
public class MemberSettingInfo {
    public String uid;
    public String type;
    public int value;

    /** Whether the host muted the member's audio. */
    public boolean audio_forbid;
}
