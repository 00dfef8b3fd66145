package com.bralefen.bean.chat;

/**
 * Sent to a viewer when an emperor sits among the room's linked users: with emperorStatus 1 the
 * viewer is invited, after delay seconds, to worship him (contentUser, shown showTime seconds).
 */
public class ChatUserWorship extends BaseChat {
    public int emperorStatus;
    public int delay;
    public int showTime;
    public String contentUser;
}
