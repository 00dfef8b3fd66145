package com.bralefen.livespan.spankind.communication;

/**
 * Gives the live chat the art of the user levels.
 */
public interface UserLevelResInterface {
}
