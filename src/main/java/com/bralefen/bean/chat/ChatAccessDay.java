package com.bralefen.bean.chat;

/** The host's income of the last seven days as of a day (type 195). */
public class ChatAccessDay extends BaseChat {
    /** The day, in seconds. */
    public long datetime;
    public long income_p_seven_days;
}
