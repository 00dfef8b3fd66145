package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * An entry that opens a channel. Only the feed's base fields are read so far.
 */
public class DispatchChannelFeed extends BaseFeed {

    public DispatchChannelFeed() {
        type = TYPE_DISPATCH_CHANNEL;
    }

    public DispatchChannelFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static DispatchChannelFeed fromJSON(JSONObject json) {
        DispatchChannelFeed feed = new DispatchChannelFeed();
        feed.type = json.optInt("type", TYPE_DISPATCH_CHANNEL);
        return feed;
    }
}
