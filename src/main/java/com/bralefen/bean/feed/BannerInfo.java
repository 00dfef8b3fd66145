package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A hot activity banner in a feed. Only the feed's base fields are read so far.
 */
public class BannerInfo extends BaseFeed {

    public BannerInfo() {
        type = TYPE_HOT_ACTIVITY;
    }

    public BannerInfo(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static BannerInfo fromJSON(JSONObject json) {
        BannerInfo feed = new BannerInfo();
        feed.type = json.optInt("type", TYPE_HOT_ACTIVITY);
        return feed;
    }
}
