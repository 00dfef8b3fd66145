package com.bralefen.live.layout.bean;

/** The public room a link-mic layout belongs to: its live and its name. */
public class PublicRoomInfo {
    public String liveid;
    public String prname;
}
