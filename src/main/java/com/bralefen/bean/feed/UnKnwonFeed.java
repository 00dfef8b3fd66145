package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A feed of a type this version does not know; it keeps the type it came with.
 */
public class UnKnwonFeed extends BaseFeed {

    public UnKnwonFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    private UnKnwonFeed(int type) {
        this.type = type;
    }

    public static UnKnwonFeed fromJSON(JSONObject json, int type) {
        return new UnKnwonFeed(type);
    }
}
