package com.bralefen.feeds

import com.bralefen.bean.feed.BaseFocusFeed

/**
 * A post in a linear list, with its row's state and how the list shows it.
 */
data class LinearFeed(var baseFeed: BaseFocusFeed, val state: LinearFeedState, val showConfig: LinearShowConfig)

/**
 * A row's state: whether its text is opened in full and whether its media plays.
 */
data class LinearFeedState(var isExpanded: Boolean, var isPlaying: Boolean)

/**
 * How a list shows its posts: with or without the author's line.
 */
data class LinearShowConfig(val showAuthor: Boolean) {
    companion object {
        @JvmField
        val NEARBY_SHOWCONFIG_NEW = LinearShowConfig(showAuthor = true)
    }
}
