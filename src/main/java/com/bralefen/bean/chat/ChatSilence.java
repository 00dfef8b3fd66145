package com.bralefen.bean.chat;

/**
 * A viewer was silenced (type 43).
 */
public class ChatSilence extends BaseChatText {
}
