package com.bralefen.gift.notice;

import com.bralefen.bean.AuchorBean;

/** One line of the room's notice bar: its text, an icon, where a tap leads, and how long it stays. */
public class Notice {
    public String text;
    public String icon;
    public String scheme;
    public long durationMs = 5000L;
    /** The chat type it came from (which notice view shows it); TYPE_WORLD_RED_PACKET for a world red packet. */
    public int type;
    public static final int TYPE_WORLD_RED_PACKET = -1;
    /** Who it is about (a chat's author). */
    public AuchorBean sender;

    public Notice() {
    }

    public Notice(String text, String icon, String scheme) {
        this.text = text;
        this.icon = icon;
        this.scheme = scheme;
    }
}
