package com.bralefen.newuser.info;

/**
 * A new user's watch countdown in a live room: the ticket and id the server gave it, reported
 * back when it runs out, and the icon shown while it runs.
 */
public class NewUserCountDownBean {
    public String ticket;
    public String countdown_id;
    public String default_icon;
}
