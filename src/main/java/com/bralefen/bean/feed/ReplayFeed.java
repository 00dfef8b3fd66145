package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A replay of a finished live: its anchor, cover, title, length (seconds), the highest heat it
 * reached, and its praises and watches.
 */
public class ReplayFeed extends BaseFocusFeed {
    public long duration;
    public long praises;
    public long watches;

    public ReplayFeed() {
        type = TYPE_REPLAY;
    }

    public ReplayFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static ReplayFeed fromJSON(JSONObject json) {
        ReplayFeed feed = new ReplayFeed();
        feed.type = json.optInt("type", TYPE_REPLAY);
        JSONObject focus = feed.readFocus(json);
        feed.image = focus.optString("image");
        feed.title = focus.optString("title");
        feed.duration = focus.optLong("duration");
        feed.highest_heat = focus.optLong("highest_heat");
        feed.praises = focus.optLong("praises");
        feed.watches = focus.optLong("watches");
        return feed;
    }
}
