package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A live that is on now: its anchor (author), cover image, title and heat.
 */
public class LiveFeed extends BaseFocusFeed {
    public String title;
    public long watches;
    /** The live's stream name. */
    public String sn;

    public LiveFeed() {
        type = TYPE_LIVE;
    }

    public LiveFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static LiveFeed fromJSON(JSONObject json) {
        LiveFeed feed = new LiveFeed();
        feed.type = json.optInt("type", TYPE_LIVE);
        feed.sn = json.optString("sn");
        JSONObject focus = feed.readFocus(json);
        feed.relateid = focus.optString("relateid");
        feed.image = focus.optString("image");
        feed.title = focus.optString("title");
        feed.watches = focus.optLong("watches");
        return feed;
    }

    public String getSn() {
        return sn;
    }

    /** The mixed stream a preview plays, its relay's signature, the live's title and cover, its anchor. */
    public String mixSn;
    public com.bralefen.bean.Relay relay = new com.bralefen.bean.Relay();
    public String cover;
    public String authorUid;
    public String nickname;

    /** The live a card stands for: a live is its own. */
    public LiveFeed getRealFeed() {
        return this;
    }
}
