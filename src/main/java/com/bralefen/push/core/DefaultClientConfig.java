package com.bralefen.push.core;

import com.bralefen.comm.chatroom.ClientConfig;

/** The in-house channel's client settings the app starts it with. */
public class DefaultClientConfig {
    public static final ClientConfig DEFAULT = new ClientConfig();
}
