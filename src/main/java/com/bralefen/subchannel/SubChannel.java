package com.bralefen.subchannel;

/**
 * The install's sub-channel, as the statistics SDK attributes it; this build does not carry that
 * SDK, so there is none to save.
 */
public final class SubChannel {
    public static final SubChannel INSTANCE = new SubChannel();

    public void save(long timeoutSeconds) {
    }
}
