package com.bralefen.bean.chat;

/** A performance request to the host (type 308): msgType 1 asks, 2 only tells (its text). */
public class ChatProgramNotice extends BaseChatText {
    public int msgType;
    public String programOrderId;
    public String programName;
    /** What the user paid, in beans. */
    public long amount;
    public String nickname;
    public String noticeText;
    public String year;
}
