package com.bralefen.main.message.chatlist;

/**
 * A chat's messages were deleted: posted on the app's bus, and the session list reloads on it.
 */
public class ChatContentDeleteBean {
}
