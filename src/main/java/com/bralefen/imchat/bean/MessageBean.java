package com.bralefen.imchat.bean;

/**
 * An IM message, posted on the app's bus when one arrives or a session changes (read, stuck,
 * deleted); the session list reloads on it.
 */
public class MessageBean {
}
