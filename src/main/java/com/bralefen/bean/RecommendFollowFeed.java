package com.bralefen.bean;

import android.os.Parcel;

import com.bralefen.bean.feed.BaseFeed;
import org.json.JSONObject;

/**
 * Users recommended to follow. Only the feed's base fields are read so far.
 */
public class RecommendFollowFeed extends BaseFeed {

    public RecommendFollowFeed() {
        type = TYPE_RECOMMEND_FOLLOW;
    }

    public RecommendFollowFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static RecommendFollowFeed fromJSON(JSONObject json) {
        RecommendFollowFeed feed = new RecommendFollowFeed();
        feed.type = json.optInt("type", TYPE_RECOMMEND_FOLLOW);
        return feed;
    }
}
