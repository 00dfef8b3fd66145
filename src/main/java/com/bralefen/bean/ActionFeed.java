package com.bralefen.bean;

import android.os.Parcel;

import com.bralefen.bean.feed.BaseFeed;
import org.json.JSONObject;

/**
 * A row of action icons (types 12 and 27). Only the feed's base fields are read so far.
 */
public class ActionFeed extends BaseFeed {

    public ActionFeed() {
        type = TYPE_ACTION_ICONS;
    }

    public ActionFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static ActionFeed fromJSON(JSONObject json) {
        ActionFeed feed = new ActionFeed();
        feed.type = json.optInt("type", TYPE_ACTION_ICONS);
        return feed;
    }
}
