package com.bralefen.livespan.spankind.info;

/** Posted on the app's bus when a new user's chat ticket is to be claimed in the live room; the ticket is added to the chat. */
public class HuiliaoEventBean {
    public String ticket;

    public HuiliaoEventBean(String ticket) {
        this.ticket = ticket;
    }
}
