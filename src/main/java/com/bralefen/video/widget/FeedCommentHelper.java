package com.bralefen.video.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.bean.feed.BaseFocusFeed;

/**
 * An activity that shows the comment panel of a feed list.
 */
public interface FeedCommentHelper {
    /**
     * Opens the comments of the post at position of the list (from: the list's name). The comment
     * panel is not in this build: by default it says so in the log.
     */
    default void showCommentPanel(BaseFocusFeed feed, int position, RecyclerView list, LinearLayoutManager layoutManager, String from) {
        com.bralefen.utils.LivingLog.debug("FeedCommentHelper", "no comment panel for " + feed.relateid);
    }
}
