package com.bralefen.bean.chat;

/**
 * A viewer's level went up (type 36).
 */
public class ChatLevel extends BaseChatText {
}
