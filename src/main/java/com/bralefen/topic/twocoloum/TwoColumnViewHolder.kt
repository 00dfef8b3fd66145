/*
 * View holder for one item in a two-column feed. It wraps a grid cell built from the container.
 * bind applies the shared show config to the cover and info views, then fills the cell with the
 * item converted for a span count of 2. A click is passed to the Listener, together with the item
 * and the holder's current adapter position.
 */
package com.bralefen.topic.twocoloum

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.ruzuo.hj.R
import com.bralefen.feeds.grid.createFeedGridViewHolder
import com.bralefen.main.feed.FeedViewHolder
import com.bralefen.staggeredfeed.BaseFeedItem
import com.bralefen.staggeredfeed.applyCoverShowConfig
import com.bralefen.staggeredfeed.applyInfoShowConfig
import com.bralefen.staggeredfeed.toFeedGridItem
import com.bralefen.staggeredfeed.sub.feed.ShowConfig

/**
 * 双列信息流样式holder
 */
class TwoColumnViewHolder(private val container: ConstraintLayout) : FeedViewHolder(container) {

    var feedItem: BaseFeedItem? = null
        private set

    companion object {
        @JvmStatic
        val layoutId = R.layout.acv
    }

    interface Listener {
        fun onItemClick(view: View, item: BaseFeedItem, position: Int)
    }

    /**
     * One config object drives both the view styling and the data conversion in bind, which keeps
     * the two consistent.
     */
    private val showConfig = ShowConfig.DEFAULE_SHOWCONFIG
    /**
     * The click handler reads feedItem and listener when the click happens, not when the cell is
     * built, so it always reports the most recently bound item. A click before the first bind does
     * nothing.
     */
    private val feedGridViewHolder = container.createFeedGridViewHolder(false){
        onClick { view->
            val feed = feedItem ?: return@onClick
            listener?.onItemClick(view,feed,adapterPosition)
        }
    }

    var listener: Listener? =null
        private set

    /**
     * Each call replaces the stored listener, including replacing it with null. feedItem is
     * assigned only after the grid cell has been bound.
     */
    fun bind(feed: BaseFeedItem, listener:Listener?){
        this.listener = listener
        feedGridViewHolder.coverView.applyCoverShowConfig(showConfig)
        feedGridViewHolder.infoView.applyInfoShowConfig(showConfig)
        feedGridViewHolder.bind(feed.toFeedGridItem(showConfig = showConfig, spanCount = 2), false)
        feedItem = feed
    }
}
