package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * An activity entry in a feed. Only the feed's base fields are read so far.
 */
public class ActivityInfo extends BaseFeed {

    public ActivityInfo() {
        type = TYPE_ACTIVITY;
    }

    public ActivityInfo(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static ActivityInfo fromJSON(JSONObject json) {
        ActivityInfo feed = new ActivityInfo();
        feed.type = json.optInt("type", TYPE_ACTIVITY);
        return feed;
    }
}
