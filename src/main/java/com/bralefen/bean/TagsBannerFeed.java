package com.bralefen.bean;

import android.os.Parcel;

import com.bralefen.bean.feed.BaseFeed;
import org.json.JSONObject;

/**
 * A banner of tags. Only the feed's base fields are read so far.
 */
public class TagsBannerFeed extends BaseFeed {

    public TagsBannerFeed() {
        type = TYPE_TAGS_BANNER;
    }

    public TagsBannerFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static TagsBannerFeed fromJSON(JSONObject json) {
        TagsBannerFeed feed = new TagsBannerFeed();
        feed.type = json.optInt("type", TYPE_TAGS_BANNER);
        return feed;
    }
}
