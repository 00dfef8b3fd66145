package com.bralefen.main.message.chatlist;

/**
 * A chat draft was saved or cleared: posted on the app's bus, and the session list reloads on it.
 */
public class DraftBean {
}
