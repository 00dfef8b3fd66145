package com.bralefen.bean.chat;

/**
 * A viewer's comment (type 9), or a song request when it carries a song id.
 */
public class ChatMsg extends BaseChatText {
    public boolean isSender;
    public int songid;
}
