package com.bralefen.bean.chat;

/**
 * A viewer's level went up (type 36).
 */
public class ChatLevel extends BaseChatText {
    /** 1: not shown, 2: shown as a comment only, other: the level is taken. */
    public int mRankType;
}
