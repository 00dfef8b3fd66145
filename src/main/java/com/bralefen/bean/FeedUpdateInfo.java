package com.bralefen.bean;

/**
 * News about a post shown in lists (its counts changed elsewhere, e.g. in its detail page):
 * the post's relateid and its new comment and praise counts.
 */
public class FeedUpdateInfo {
    public String relateid;
    public long comments;
    public long praises;

    public FeedUpdateInfo(String relateid, long comments, long praises) {
        this.relateid = relateid;
        this.comments = comments;
        this.praises = praises;
    }

    /** Whether it names a post. */
    public boolean isValid() {
        return relateid != null && !relateid.isEmpty();
    }
}
