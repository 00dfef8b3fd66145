package com.bralefen.home.channels.hot

import android.view.View
import com.bralefen.main.feed.FeedViewHolder

/** A headline row across a feed's columns; it asks for space above when it follows other cards. */
open class HotHeadLineViewHolder(view: View) : FeedViewHolder(view) {
    fun needTopSpacing(): Boolean = adapterPosition > 0
}
