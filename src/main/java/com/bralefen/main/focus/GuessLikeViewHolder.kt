/*
 * Common base for this list's holders, each reporting the item it shows.
 */
package com.bralefen.main.focus

import android.view.View
import com.bralefen.main.feed.FeedViewHolder

sealed class GuessLikeViewHolder (view: View) : FeedViewHolder(view) {
    abstract fun getItem(): GuessLikeItem?
}
