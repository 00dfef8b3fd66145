package com.bralefen.detail;

/** Where a channel's list of lives stands for the live room's paging: the channel (list name), the next offset and whether more follow. */
public class WatchesListLoadMoreParams {
    public final String channel;
    public final String offset;
    public final boolean hasMore;

    public WatchesListLoadMoreParams(String channel, String offset, boolean hasMore) {
        this.channel = channel;
        this.offset = offset;
        this.hasMore = hasMore;
    }
}
