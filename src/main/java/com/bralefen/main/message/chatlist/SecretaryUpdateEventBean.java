package com.bralefen.main.message.chatlist;

/**
 * The secretary's messages changed: posted on the app's bus, and the session list reloads on it.
 */
public class SecretaryUpdateEventBean {
}
