package com.bralefen.profile.me

import android.content.Context
import android.content.Intent
import com.bralefen.bean.feed.BaseFeed

/**
 * Opens what a feed shows.
 */
object KotlinHelper {
    private const val LIVE_ROOM = "com.bralefen.detail.WatchesListActivity"

    /**
     * Opens the feed's live room at its relate id, telling it where the tap came from.
     */
    @JvmStatic
    fun openFeed(feed: BaseFeed, context: Context, from: String?, trackingInfo: String?, position: Int, sid: String?) {
        val intent = Intent().setClassName(context, LIVE_ROOM)
            .putExtra("relateid", feed.relateid)
            .putExtra("from", from)
            .putExtra("tracking_info", trackingInfo)
            .putExtra("position", position)
            .putExtra("sid", sid)
        context.startActivity(intent)
    }

    /** Opens a live of a loop of lives in the live room, with the list it pages through. */
    @JvmStatic
    fun openLiveFeed(feed: BaseFeed, context: Context, from: String?, trackingInfo: String?, position: Int, sid: String?, transType: String?) {
        val intent = Intent().setClassName(context, LIVE_ROOM)
            .putExtra("relateid", feed.relateid)
            .putExtra("focusinfo", feed)
            .putExtra("tag", trackingInfo)
            .putExtra("from", from)
            .putExtra("tracking_info", trackingInfo)
            .putExtra("position", position)
            .putExtra("sid", sid)
            .putExtra("trans_type", transType)
        context.startActivity(intent)
    }
}
