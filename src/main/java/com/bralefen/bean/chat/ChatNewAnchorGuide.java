package com.bralefen.bean.chat;

/**
 * A guide line for a new anchor's room (type 196).
 */
public class ChatNewAnchorGuide extends BaseChatText {
}
