package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A replay of a finished live. Only the feed's base fields are read so far.
 */
public class ReplayFeed extends BaseFeed {

    public ReplayFeed() {
        type = TYPE_REPLAY;
    }

    public ReplayFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static ReplayFeed fromJSON(JSONObject json) {
        ReplayFeed feed = new ReplayFeed();
        feed.type = json.optInt("type", TYPE_REPLAY);
        return feed;
    }
}
