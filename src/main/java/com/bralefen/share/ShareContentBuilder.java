package com.bralefen.share;

import com.bralefen.network.HttpConstant;

/**
 * Builds the links that shares of the app's content point to.
 */
public class ShareContentBuilder {
    private static final String feedUrlFormat = "https://" + HttpConstant.HOST + "/l/feed?relateid=%s&author=%s&uid=%s";

    /**
     * The page of a feed: the content's id, its author's uid and the uid of who shares it.
     */
    public static String buildShareUrl(String relatedId, String author, String uid) {
        return String.format(feedUrlFormat, relatedId, author, uid);
    }
}
