package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A headline. Only the feed's base fields are read so far.
 */
public class HeadLineFeed extends BaseFeed {

    public HeadLineFeed() {
        type = TYPE_HEADLINE;
    }

    public HeadLineFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static HeadLineFeed fromJSON(JSONObject json) {
        HeadLineFeed feed = new HeadLineFeed();
        feed.type = json.optInt("type", TYPE_HEADLINE);
        return feed;
    }
}
