package com.bralefen.main.keybroaddialog;

/**
 * Posted when the home leaves the foreground, so an open comment keyboard closes.
 */
public class CommentKeyboardPauseEvent {

    /** Who paused: 1 the watch room. */
    public int type;
}
