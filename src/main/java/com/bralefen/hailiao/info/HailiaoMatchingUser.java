package com.bralefen.hailiao.info;

/** A hi-chat user waiting to be matched. */
public class HailiaoMatchingUser {
    public String uid;
    public String nickname;
    public String avatar;
}
