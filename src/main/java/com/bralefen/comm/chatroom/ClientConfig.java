package com.bralefen.comm.chatroom;

/** The in-house channel's client settings: how often it pulls its messages, in ms. */
public class ClientConfig {
    public long pullIntervalMs = 30000;
}
