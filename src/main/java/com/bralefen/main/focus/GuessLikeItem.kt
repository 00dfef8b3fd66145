/*
 * Wraps each grid entry so the list can drop duplicates by relate id and hand its live feed to the
 * live room pager.
 */
package com.bralefen.main.focus

import com.bralefen.bean.feed.LiveFeed

sealed class GuessLikeItem {
    data class Lives(
        val liveFeed: LiveFeed,
    ) : GuessLikeItem() {
        override fun getRelateId(): String? = liveFeed.relateid

        override fun getFeed(): LiveFeed? = liveFeed
    }

    abstract fun getRelateId(): String?
    abstract fun getFeed(): LiveFeed?
}

/** The live of the item. */
fun GuessLikeItem.Lives.requireLiveFeed(): LiveFeed = liveFeed
