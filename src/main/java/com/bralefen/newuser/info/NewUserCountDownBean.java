package com.bralefen.newuser.info;

/** A new user's countdown task: its ticket and id. */
public class NewUserCountDownBean {
    public String ticket;
    public String countdown_id;
}
