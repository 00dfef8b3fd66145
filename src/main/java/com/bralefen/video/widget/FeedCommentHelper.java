package com.bralefen.video.widget;

/**
 * An activity that shows the comment panel of a feed list.
 */
public interface FeedCommentHelper {
}
