package com.bralefen.feeds

import com.bralefen.bean.feed.BaseFocusFeed

/**
 * A view that shows one post and can be given a newer copy of it.
 */
interface FocusFeedUpdateInterface<T : BaseFocusFeed> {
    fun getFeed(): T?

    fun update(feed: LinearFeed)
}
