/*
 * Reads a text post from JSON or a parcel; it adds no fields to the focus feed it extends.
 */
package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A text post.
 */
public class TextFeed extends BaseFocusFeed {

    public TextFeed() {
        type = TYPE_TEXT;
    }

    public TextFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static TextFeed fromJSON(JSONObject json) {
        // Type stays TYPE_TEXT; the JSON's type is not read.
        TextFeed feed = new TextFeed();
        feed.readFocus(json);
        return feed;
    }
}
