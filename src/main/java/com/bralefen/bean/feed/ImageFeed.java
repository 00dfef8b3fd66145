/*
 * Builds a picture post from a feed's JSON. fromJSON has readFocus fill in the author and text and
 * return the "feed" object, then turns the objects of its "images" array into FeedImages in their
 * given order.
 */
package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of pictures.
 */
public class ImageFeed extends BaseFocusFeed {
    public List<FeedImage> images = new ArrayList<>();

    /** One picture of the post. */
    public static class FeedImage {
        public String image;
    }

    public ImageFeed() {
        type = TYPE_IMAGE;
    }

    public ImageFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static ImageFeed fromJSON(JSONObject json) {
        ImageFeed feed = new ImageFeed();
        // readFocus returns an empty object when "feed" is missing, so a missing object or array
        // leaves images empty rather than failing.
        JSONArray images = feed.readFocus(json).optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            // Entries that are not objects are skipped.
            JSONObject item = images.optJSONObject(i);
            if (item != null) {
                FeedImage image = new FeedImage();
                image.image = item.optString("image");
                feed.images.add(image);
            }
        }
        return feed;
    }
}
