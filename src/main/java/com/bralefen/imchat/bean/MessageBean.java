package com.bralefen.imchat.bean;

/**
 * An IM message, posted on the app's bus when one arrives or a session changes (read, stuck,
 * deleted); the session list reloads on it.
 */
public class MessageBean {
    /** Whether the signed-in user sent it. */
    private boolean outgoing;
    /** Its state; 3 when it was read. */
    private int status;

    public boolean isOutgoing() {
        return outgoing;
    }

    public int getStatus() {
        return status;
    }
}
