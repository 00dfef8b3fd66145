package com.bralefen.bean.chat;

/**
 * A viewer's comment (type 9), or a song request when it carries a song id.
 */
public class ChatMsg extends BaseChatText {
    public boolean isSender;
    public int songid;
    /** The comment carries labels set for it (always flies). */
    public boolean setlabels;
    /** 1: a business push shown as a comment (always flies). */
    public int business_push;
    /** The gift level and the gift comment count that make a comment fly. */
    public int giftLevel;
    public int giftComment;
}
