package com.bralefen.newuser.info;

/**
 * A new user's watch countdown in a live room: the ticket and id the server gave it, reported
 * back when it runs out, and the icon shown while it runs.
 */
public class NewUserCountDownBean {
    public String ticket;
    public String countdown_id;
    public String default_icon;

    /** Seconds left of the countdown (0 or less: none runs). */
    public int seconds;
    /** The icon shown while it runs. */
    public String countdown_icon;
    /** Whether the entry shows the count of unfinished new-user tasks once the countdown is over. */
    public boolean needUnfinishedTaskNumber;
    /** Where a tap on the entry leads. */
    public String scheme;
}
