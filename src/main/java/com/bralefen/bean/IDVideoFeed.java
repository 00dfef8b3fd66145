package com.bralefen.bean;

import android.os.Parcel;

import com.bralefen.bean.feed.BaseFeed;
import org.json.JSONObject;

/**
 * A video shown by its id. Only the feed's base fields are read so far.
 */
public class IDVideoFeed extends BaseFeed {

    public IDVideoFeed() {
        type = TYPE_ID_VIDEO;
    }

    public IDVideoFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static IDVideoFeed fromJSON(JSONObject json) {
        IDVideoFeed feed = new IDVideoFeed();
        feed.type = json.optInt("type", TYPE_ID_VIDEO);
        return feed;
    }
}
