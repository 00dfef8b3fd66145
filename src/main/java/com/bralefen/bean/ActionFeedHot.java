package com.bralefen.bean;

import android.os.Parcel;

import com.bralefen.bean.feed.BaseFeed;
import org.json.JSONObject;

/**
 * The hot page's row of action icons. Only the feed's base fields are read so far.
 */
public class ActionFeedHot extends BaseFeed {

    public ActionFeedHot() {
        type = TYPE_ACTION_ICONS_HOT;
    }

    public ActionFeedHot(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static ActionFeedHot fromJSON(JSONObject json) {
        ActionFeedHot feed = new ActionFeedHot();
        feed.type = json.optInt("type", TYPE_ACTION_ICONS_HOT);
        return feed;
    }
}
