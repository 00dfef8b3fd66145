package com.bralefen.staggeredfeed.sub.pk

import android.view.View
import com.bralefen.main.feed.FeedViewHolder
import com.bralefen.staggeredfeed.BaseFeedItem

/** The cards of a PK: two lives side by side. */
class PKFeedAdapter {
    class PKFeedViewHolder(view: View) : FeedViewHolder(view) {
        var items: List<BaseFeedItem> = emptyList()

        /** The statistics dots of both lives. */
        fun getTjdots(): Array<String?> = items.map { it.tjdot }.toTypedArray()
    }
}
