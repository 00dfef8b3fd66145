package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A post shown as a web page. Only the feed's base fields are read so far.
 */
public class WebDynamicFeed extends BaseFocusFeed {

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
        JSONObject info = feed.readFocus(json).optJSONObject("h5Info");
        if (info != null) {
            feed.h5Info = new H5Info();
            feed.h5Info.image = info.optString("image");
        }
        return feed;
    }

    /** The page's card: its picture. */
    public H5Info h5Info;

    public static class H5Info {
        public String image;
    }
}
