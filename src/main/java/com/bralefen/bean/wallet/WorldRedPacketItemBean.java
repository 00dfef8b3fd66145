package com.bralefen.bean.wallet;

/**
 * A red packet sent to every room (a world red packet): its id (ts_id) and the code (guid) that
 * grabs it.
 */
public class WorldRedPacketItemBean {
    public String ts_id;
    public String guid;
    /** The live it is in. */
    public String feedid;
    /** 1 while it can be grabbed. */
    public int status;
    /** What it holds, in the wallet's unit (10000 a yuan). */
    public long amount;
    /** When it opens and when it expires, in seconds. */
    public long open_time;
    public long expire_time;
    /** Whether the user has grabbed it. */
    public boolean grabbed;

    public boolean isExpire() {
        return expire_time > 0 && System.currentTimeMillis() / 1000 >= expire_time;
    }

    /** Seconds until it opens (0 or less: open now). */
    public long getOpenTimeOffset() {
        return open_time - System.currentTimeMillis() / 1000;
    }
}
