package com.bralefen.bean.chat;

/**
 * An earnings notice (type 29), worded for the anchor or for the audience.
 */
public class ChatEarnings extends BaseChatText {
    public String anchorDescribe;
    public String audienceDescribe;
    /** The host's balance after the earning. */
    public long balance;
    /** An earning from a share (mAuthorBean shared the live). */
    public boolean isShareEarnings;
}
