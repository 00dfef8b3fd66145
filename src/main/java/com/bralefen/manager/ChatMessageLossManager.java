package com.bralefen.manager;

/**
 * Keeps count of the room's chat messages as they arrive, to tell how late they are parsed: the
 * live they belong to and the last parse delay in ms. A room clears it when it is left.
 */
public class ChatMessageLossManager {
    public static String liveId;
    public static long parseDelay;

    public static void clear() {
        liveId = null;
        parseDelay = 0;
    }
}
