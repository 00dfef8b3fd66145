package com.bralefen.bean;

/**
 * A stream change the room's sync pull hands over ("stream"): the stream's type, its name and the
 * relay it is pulled through.
 */
public class StreamBean {
    public int type;
    public String stream;
    public Relay relay;
}
