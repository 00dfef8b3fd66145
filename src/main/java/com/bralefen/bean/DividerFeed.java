package com.bralefen.bean;

import android.os.Parcel;

import com.bralefen.bean.feed.BaseFeed;
import org.json.JSONObject;

/**
 * A divider between feed sections. Only the feed's base fields are read so far.
 */
public class DividerFeed extends BaseFeed {

    public DividerFeed() {
        type = TYPE_DIVIDER;
    }

    public DividerFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static DividerFeed fromJSON(JSONObject json) {
        DividerFeed feed = new DividerFeed();
        feed.type = json.optInt("type", TYPE_DIVIDER);
        return feed;
    }
}
