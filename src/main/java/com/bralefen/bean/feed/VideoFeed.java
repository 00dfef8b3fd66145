package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A video post; image is its cover.
 */
public class VideoFeed extends BaseFocusFeed {

    public VideoFeed() {
        type = TYPE_VIDEO;
    }

    public VideoFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static VideoFeed fromJSON(JSONObject json) {
        VideoFeed feed = new VideoFeed();
        feed.image = feed.readFocus(json).optString("image");
        return feed;
    }
}
