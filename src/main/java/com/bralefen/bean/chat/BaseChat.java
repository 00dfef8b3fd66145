package com.bralefen.bean.chat;

/**
 * One message of a live room's chat stream; its type code tells what it is.
 */
public class BaseChat {
    public int type;
    /**
     * The uid of the room's anchor that the message relates to.
     */
    public String mRelateId;
}
