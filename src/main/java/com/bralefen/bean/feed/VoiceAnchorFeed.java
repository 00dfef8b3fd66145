package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A voice anchor (type 26). Only the feed's base fields are read so far.
 */
public class VoiceAnchorFeed extends BaseFeed {

    public VoiceAnchorFeed() {
        type = TYPE_VOICE_QCHAT;
    }

    public VoiceAnchorFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static VoiceAnchorFeed fromJSON(JSONObject json) {
        VoiceAnchorFeed feed = new VoiceAnchorFeed();
        feed.type = json.optInt("type", TYPE_VOICE_QCHAT);
        return feed;
    }
}
