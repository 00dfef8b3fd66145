package com.bralefen.staggeredfeed

import android.view.View
import com.bralefen.bean.feed.LiveFeed
import com.bralefen.feeds.grid.FeedGridItem
import com.bralefen.staggeredfeed.sub.feed.ShowConfig

/** The staggered card of a live. */
fun toStaggeredLive(live: LiveFeed): BaseFeedItem = BaseFeedItem(
    live, live.sn ?: "", "", live.relay.mixUsign ?: "", live.tjdot ?: "", live.title ?: "",
    live.cover ?: "", live.authorUid ?: "", live.nickname ?: ""
)

/** The grid card of a staggered card, spanning spanCount columns. */
fun BaseFeedItem.toGridItem(spanCount: Int): FeedGridItem = FeedGridItem(cover, title, nickname, spanCount)

/** The grid card as showConfig has it: the nickname only when it is shown. */
fun BaseFeedItem.toFeedGridItem(showConfig: ShowConfig, spanCount: Int): FeedGridItem =
    FeedGridItem(cover, title, if (showConfig.showNickname) nickname else "", spanCount)

/** The cover shows whatever the config. */
fun View.applyCoverShowConfig(showConfig: ShowConfig) {
    visibility = View.VISIBLE
}

/** The info row shows when the config shows the nickname. */
fun View.applyInfoShowConfig(showConfig: ShowConfig) {
    visibility = if (showConfig.showNickname) View.VISIBLE else View.GONE
}
