package com.bralefen.comm.im.packet;

/** A packet for the in-house channel: its command. */
public class Packet {
    public int cmd;
}
