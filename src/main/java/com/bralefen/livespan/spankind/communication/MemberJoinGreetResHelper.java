package com.bralefen.livespan.spankind.communication;

/**
 * Where the live chat finds the greetings shown when a member joins, set at start.
 */
public class MemberJoinGreetResHelper {
    public static MemberJoinGreetResInterface resInterface;
}
