package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A vote post. Only the feed's base fields are read so far.
 */
public class VoteFeed extends BaseFocusFeed {

    public VoteFeed() {
        type = TYPE_VOTE;
    }

    public VoteFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static VoteFeed fromJSON(JSONObject json) {
        VoteFeed feed = new VoteFeed();
        feed.type = json.optInt("type", TYPE_VOTE);
        feed.readFocus(json);
        return feed;
    }
}
