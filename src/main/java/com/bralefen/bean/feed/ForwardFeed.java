package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A forwarded post. Only the feed's base fields are read so far.
 */
public class ForwardFeed extends BaseFeed {

    public ForwardFeed() {
        type = TYPE_FORWARD;
    }

    public ForwardFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static ForwardFeed fromJSON(JSONObject json) {
        ForwardFeed feed = new ForwardFeed();
        feed.type = json.optInt("type", TYPE_FORWARD);
        return feed;
    }
}
