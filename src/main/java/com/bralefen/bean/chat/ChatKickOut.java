package com.bralefen.bean.chat;

/**
 * A viewer was kicked out of the room (type 37).
 */
public class ChatKickOut extends BaseChatText {
}
