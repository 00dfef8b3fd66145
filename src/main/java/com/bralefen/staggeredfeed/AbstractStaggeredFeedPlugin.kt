package com.bralefen.staggeredfeed

import androidx.recyclerview.widget.RecyclerView
import com.bralefen.bean.feed.BaseFeed

/**
 * Something that follows a staggered feed's list: its scrolls, layouts, the cards it attaches and
 * detaches, its data changes and the feeds it shows. Each hook does nothing unless overridden.
 */
abstract class AbstractStaggeredFeedPlugin {
    open fun onScrolled(view: RecyclerView?, dx: Int, dy: Int) {}
    open fun onScrollStateChanged(view: RecyclerView?, newState: Int) {}
    open fun onLayoutCompleted(state: RecyclerView.State) {}
    open fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {}
    open fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {}
    open fun onDataChanged() {}
    open fun onFeedDisplayed(liveFeed: BaseFeed) {}
}
