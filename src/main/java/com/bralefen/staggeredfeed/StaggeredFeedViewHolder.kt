/*
 * Two RecyclerView holders for a staggered feed. The card holder fills a title, a nickname and a
 * cover image, and shows or hides a "not interested" view. The title holder puts the item's title
 * into its root view. Each holder keeps the item it last bound, so its getter returns null until
 * bind has run.
 */
package com.bralefen.staggeredfeed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.ruzuo.hj.R
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.main.feed.FeedViewHolder

/** A card of a staggered feed: cover, title, author and, where offered, "Not interested". */
open class StaggeredFeedViewHolder(view: View) : FeedViewHolder(view) {
    private val cover: SimpleDraweeView = view.findViewById(R.id.feed_cover)
    private val title: TextView = view.findViewById(R.id.feed_title)
    private val nickname: TextView = view.findViewById(R.id.feed_nickname)
    /**
     * Unlike the other views, notLike is public, so code outside the holder can reach it.
     */
    val notLike: View = view.findViewById(R.id.feed_not_like)
    private var item: BaseFeedItem? = null

    fun getFeedItem(): BaseFeedItem? = item

    open fun bind(item: BaseFeedItem, showNotLike: Boolean) {
        this.item = item
        title.text = item.title
        nickname.text = item.nickname
        // GONE takes the view out of the layout instead of leaving an empty gap.
        notLike.visibility = if (showNotLike) View.VISIBLE else View.GONE
        FrescoImageLoader.getInstance().displayUri(cover, item.cover, "staggered_feed")
    }

    companion object {
        /**
         * attachToRoot is false because the RecyclerView attaches the holder's view itself.
         */
        fun create(parent: ViewGroup) = StaggeredFeedViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.staggered_feed_item, parent, false)
        )
    }
}

/** A section title of a staggered feed, across both columns. */
class StaggeredFeedWithTitleViewHolder(view: View) : FeedViewHolder(view) {
    private var item: BaseFeedItem? = null

    fun getTitleFeedItem(): BaseFeedItem? = item

    /**
     * The root of staggered_feed_title must be a TextView, or the cast below throws
     * ClassCastException.
     */
    fun bind(item: BaseFeedItem) {
        this.item = item
        (itemView as TextView).text = item.title
    }

    companion object {
        fun create(parent: ViewGroup) = StaggeredFeedWithTitleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.staggered_feed_title, parent, false)
        )
    }
}
