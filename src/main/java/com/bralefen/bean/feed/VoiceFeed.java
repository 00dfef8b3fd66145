package com.bralefen.bean.feed;

import android.os.Parcel;

/**
 * A voice live that is on now. Only the feed's base fields are read so far.
 */
public class VoiceFeed extends BaseFocusFeed {

    public VoiceFeed() {
        type = TYPE_VOICE;
    }

    public VoiceFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }
}
