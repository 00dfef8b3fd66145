package com.prinono.zego.bean;

/** The room config's star player: the user featured in the live room. */
public class Star_player {
    public String uid;
    public String nickname;
    public String avatar;
}
