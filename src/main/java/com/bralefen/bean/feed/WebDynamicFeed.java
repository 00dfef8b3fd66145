package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A post shown as a web page. Only the feed's base fields are read so far.
 */
public class WebDynamicFeed extends BaseFeed {

    public WebDynamicFeed() {
        type = TYPE_WEB_DYNAMIC;
    }

    public WebDynamicFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static WebDynamicFeed fromJSON(JSONObject json) {
        WebDynamicFeed feed = new WebDynamicFeed();
        feed.type = json.optInt("type", TYPE_WEB_DYNAMIC);
        return feed;
    }
}
