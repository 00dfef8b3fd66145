/*
 * Reads a video post from JSON or a parcel, adding the cover image and the mp4 file to the focus
 * feed's fields. The parcel constructor reads content, image, mp4 and author after the base
 * fields, in the order writeToParcel writes them.
 */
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
        content = in.readString();
        image = in.readString();
        mp4 = in.readString();
        author = (com.bralefen.bean.AuchorBean) in.readSerializable();
    }

    public static VideoFeed fromJSON(JSONObject json) {
        VideoFeed feed = new VideoFeed();
        JSONObject focus = feed.readFocus(json);
        feed.image = focus.optString("image");
        feed.mp4 = focus.optString("mp4");
        return feed;
    }

    /** The video's file. */
    public String mp4;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's reads, or the fields come back shifted.
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(mp4);
        dest.writeSerializable(author);
    }
}
