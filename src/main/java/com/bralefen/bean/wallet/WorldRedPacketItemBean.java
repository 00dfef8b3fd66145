package com.bralefen.bean.wallet;

/**
 * A red packet sent to every room (a world red packet): its id (ts_id) and the code (guid) that
 * grabs it.
 */
public class WorldRedPacketItemBean {
    public String ts_id;
    public String guid;
}
