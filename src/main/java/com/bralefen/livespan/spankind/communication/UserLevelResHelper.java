package com.bralefen.livespan.spankind.communication;

/**
 * Where the live chat finds the art of the user levels, set at start.
 */
public class UserLevelResHelper {
    public static UserLevelResInterface resInterface;
}
