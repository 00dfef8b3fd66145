package com.bralefen.feeds;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.bean.feed.BaseFocusFeed;

/**
 * An activity around the feeds module's lists, told of their paging and actions.
 */
public interface FeedActivityListener {
    void onFeedRefreshed();

    void onFeedPageChanged();

    void onFocusFeedScrolled(BaseFocusFeed currentVisibleFeed, int percentVisible, RecyclerView feedList,
                             LinearLayoutManager layoutManager, String way);

    void onFeedTagChanged(String tag);

    void onFeedItemAction(int action, View view);
}
