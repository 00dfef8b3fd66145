package com.bralefen.bean;

/**
 * The relay a live's stream is pulled through: its channel, the signature that plays it, and the
 * signature of the mixed stream a preview plays.
 */
public class Relay {
    public String channel;
    public String usign;
    public String mixUsign;

    public String getUsign() {
        return usign;
    }
}
