package com.bralefen.comm.im.packet;

/** A packet for the in-house channel: its command and body. */
public class Packet {
    public int cmd;
    public String body;
}
