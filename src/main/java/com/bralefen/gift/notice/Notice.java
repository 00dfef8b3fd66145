package com.bralefen.gift.notice;

/** One line of the room's notice bar: its text, an icon, where a tap leads, and how long it stays. */
public class Notice {
    public String text;
    public String icon;
    public String scheme;
    public long durationMs = 5000L;

    public Notice() {
    }

    public Notice(String text, String icon, String scheme) {
        this.text = text;
        this.icon = icon;
        this.scheme = scheme;
    }
}
