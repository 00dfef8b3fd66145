package com.bralefen.feeds.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.ruzuo.hj.R
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView

/** What a grid card shows: cover, title, author, and the columns it spans. */
class FeedGridItem(val cover: String, val title: String, val nickname: String, val spanCount: Int)

/**
 * A feed's card in a grid, drawn into a parent: its cover view and its info view (title, author).
 */
class FeedGridViewHolder(val itemView: View) {
    val coverView: SimpleDraweeView = itemView.findViewById(R.id.feed_grid_cover)
    val infoView: View = itemView.findViewById(R.id.feed_grid_info)
    private val title: TextView = itemView.findViewById(R.id.feed_grid_title)
    private val nickname: TextView = itemView.findViewById(R.id.feed_grid_nickname)
    private var clickListener: ((View) -> Unit)? = null

    /** Sets what a tap on the card does. */
    fun onClick(listener: (View) -> Unit) {
        clickListener = listener
        itemView.setOnClickListener { listener(it) }
    }

    /** Shows item; animated: whether the cover may play its animation. */
    fun bind(item: FeedGridItem, animated: Boolean) {
        title.text = item.title
        nickname.text = item.nickname
        FrescoImageLoader.getInstance().displayUri(coverView, item.cover, "feed_grid")
    }
}

/** Inflates a grid card into this group; attachToRoot as LayoutInflater's; block sets it up. */
fun ViewGroup.createFeedGridViewHolder(attachToRoot: Boolean, block: FeedGridViewHolder.() -> Unit): FeedGridViewHolder {
    val view = LayoutInflater.from(context).inflate(R.layout.feed_grid_card, this, false)
    addView(view, 0)
    return FeedGridViewHolder(view).apply(block)
}

@JvmName("createFeedGridViewHolderIn")
fun createFeedGridViewHolder(parent: ViewGroup, attachToRoot: Boolean, block: FeedGridViewHolder.() -> Unit): FeedGridViewHolder =
    parent.createFeedGridViewHolder(attachToRoot, block)
