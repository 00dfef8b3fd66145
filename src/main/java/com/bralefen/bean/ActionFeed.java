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
        org.json.JSONArray actions = json.optJSONObject("feed") == null ? null : json.optJSONObject("feed").optJSONArray("actions");
        for (int i = 0; actions != null && i < actions.length(); i++) {
            Action action = new Action();
            action.title = actions.optJSONObject(i).optString("title");
            action.scheme = actions.optJSONObject(i).optString("scheme");
            feed.actions.add(action);
        }
        return feed;
    }

    /** The entries of the row. */
    public java.util.List<Action> actions = new java.util.ArrayList<>();

    /** One entry: its label and the link a tap opens. */
    public static class Action {
        public String title;
        public String scheme;
    }
}
