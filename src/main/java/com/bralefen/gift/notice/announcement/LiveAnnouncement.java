package com.bralefen.gift.notice.announcement;

/** The host's announcement of a live (chat type 119, and the reply to a sent one). */
public class LiveAnnouncement {
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_DELETE = 2;
    public int type;
    public String liveid;
    public String notice;
    /** 1 when the announcement was taken down by the platform. */
    public int forbidden;
    /** Whether the announcement is kept for the host's next lives. */
    public boolean cache;

    public boolean isForbidden() {
        return forbidden == 1;
    }
}
