package com.bralefen.bean.feed;

import android.os.Parcel;

import com.bralefen.bean.AuchorBean;
import com.engine.utils.JSONUtils;

import org.json.JSONObject;

/**
 * A post by a user (pictures, a video or text): its author and its text, read from the feed's
 * "author" and "feed" objects.
 */
public abstract class BaseFocusFeed extends BaseFeed {
    public AuchorBean author;
    public String content;
    /** The cover image (a video's, a live's). */
    public String image;

    protected BaseFocusFeed() {
    }

    protected BaseFocusFeed(Parcel in) {
        super(in);
    }

    /** Reads the author and the text; returns the "feed" object, empty when there is none. */
    protected JSONObject readFocus(JSONObject json) {
        JSONObject author = json.optJSONObject("author");
        if (author != null) {
            this.author = JSONUtils.parseObject(AuchorBean.class, author.toString());
        }
        JSONObject feed = json.optJSONObject("feed");
        if (feed == null) {
            feed = new JSONObject();
        }
        content = feed.optString("content");
        return feed;
    }

    /** The post itself (a post is its own real feed; a forward hands on the post it carries). */
    public BaseFocusFeed getRealFeed() {
        return this;
    }

    /** Whether uid wrote this post. */
    public boolean isHis(String uid) {
        return author != null && uid != null && uid.equals(author.getUid());
    }

    /** Whether this is a forward of a post with several pictures (no forward here carries one). */
    public boolean isForwardMultiImage() {
        return false;
    }

    /** The post's or live's title. */
    public String title;
    /** A live's heat now and the highest it reached. */
    public long current_heat;
    public long highest_heat;

    /** Reads one feed's info {type, author, feed}: a live (type 1) as a LiveFeed, another post as BaseFeed reads it. */
    public static class FocusFeedParser implements IParser<BaseFocusFeed> {
        @Override
        public BaseFocusFeed parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            BaseFeed feed = json.optInt("type") == TYPE_LIVE ? LiveFeed.fromJSON(json) : BaseFeed.fromJSON(json);
            return feed instanceof BaseFocusFeed ? (BaseFocusFeed) feed : null;
        }
    }
}
