package com.bralefen.bean.chat;

/** A tip line of the room's chat (types 73 and 80): where it ranks and, for gifts, the sender's rank. */
public class ChatTips extends BaseChatText {
    /** The tip's place in the chat; 0 or less for none. */
    public int position;
    /** The sender's gift rank in the room (1 to 3 are shown). */
    public int send_gift_rank;
}
