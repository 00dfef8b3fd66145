/*
 * Shows items as rows, one per item plus a loading footer after the last, and the footer is there
 * only while the list is not empty. updateItems and setMore replace state and redraw every row,
 * while updateFeed redraws only rows whose post has the same relateid. Subclasses choose view
 * types and holders through getFeedViewType and onCreateFeedViewHolder; by default every
 * non-footer row is a LinearFeedView given its item's LinearFeed.
 */
package com.bralefen.feeds

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.bean.feed.BaseFocusFeed
import com.bralefen.main.feed.AdapterLoadingView
import com.bralefen.main.feed.FeedViewHolder

/**
 * A list of posts with a loading footer that asks for the next page while more follow.
 */
open class LinearFeedAdapter<T : IGetFeed>(
    private val loadingClickListner: AdapterLoadingView.Listener,
    val context: Context,
) : RecyclerView.Adapter<FeedViewHolder>() {
    private var items: List<T> = emptyList()
    private var more = false

    open fun updateItems(value: List<T>?) {
        // Null counts as empty, so the adapter then has no rows at all, not even the footer.
        items = value ?: emptyList()
        notifyDataSetChanged()
    }

    fun setMore(more: Boolean) {
        this.more = more
        notifyDataSetChanged()
    }

    /** Shows a newer copy of a post where the list has the same one. */
    fun updateFeed(feed: BaseFocusFeed) {
        items.forEachIndexed { index, item ->
            val linearFeed = item.linearFeed
            // Every matching row is updated, not only the first, and swapping baseFeed in place
            // keeps the row's state and show config.
            if (linearFeed != null && linearFeed.baseFeed.relateid == feed.relateid) {
                linearFeed.baseFeed = feed
                notifyItemChanged(index)
            }
        }
    }

    open fun getFeedViewType(data: T): Int = TYPE_FEED

    open fun onCreateFeedViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder = when (viewType) {
        TYPE_FOOTER -> FeedViewHolder(AdapterLoadingView(context))
        else -> FeedViewHolder(LinearFeedView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    open fun onBindFeedViewHolder(holder: FeedViewHolder, position: Int) {
        val view = holder.itemView
        if (view is AdapterLoadingView) {
            view.bind(more, loadingClickListner)
            return
        }
        // A row whose item has no LinearFeed is not bound, so it keeps whatever its view showed
        // before.
        val feed = items[position].linearFeed ?: return
        (view as? LinearFeedView)?.update(feed)
    }

    /**
     * For example, five items give six rows with the footer at position 5, and no items give no
     * rows.
     */
    override fun getItemCount() = if (items.isEmpty()) 0 else items.size + 1

    override fun getItemViewType(position: Int) =
        if (position == items.size) TYPE_FOOTER else getFeedViewType(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = onCreateFeedViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) = onBindFeedViewHolder(holder, position)

    companion object {
        const val TYPE_FEED = 0
        const val TYPE_FOOTER = -1
    }
}
