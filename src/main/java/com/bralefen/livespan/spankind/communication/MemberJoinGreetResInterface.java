package com.bralefen.livespan.spankind.communication;

/**
 * Gives the live chat the greetings shown when a member joins.
 */
public interface MemberJoinGreetResInterface {
}
