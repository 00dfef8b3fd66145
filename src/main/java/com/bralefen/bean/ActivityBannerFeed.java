package com.bralefen.bean;

import android.os.Parcel;

import com.bralefen.bean.feed.BaseFeed;
import org.json.JSONObject;

/**
 * An activity banner. Only the feed's base fields are read so far.
 */
public class ActivityBannerFeed extends BaseFeed {

    public ActivityBannerFeed() {
        type = TYPE_ACTIVITY_BANNER;
    }

    public ActivityBannerFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static ActivityBannerFeed fromJSON(JSONObject json) {
        ActivityBannerFeed feed = new ActivityBannerFeed();
        feed.type = json.optInt("type", TYPE_ACTIVITY_BANNER);
        return feed;
    }
}
