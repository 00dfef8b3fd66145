package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A collection of replays. Only the feed's base fields are read so far.
 */
public class ReplayCollectionInfo extends BaseFeed {

    public ReplayCollectionInfo() {
        type = TYPE_REPLAY_COLLECTION;
    }

    public ReplayCollectionInfo(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static ReplayCollectionInfo fromJSON(JSONObject json) {
        ReplayCollectionInfo feed = new ReplayCollectionInfo();
        feed.type = json.optInt("type", TYPE_REPLAY_COLLECTION);
        return feed;
    }
}
