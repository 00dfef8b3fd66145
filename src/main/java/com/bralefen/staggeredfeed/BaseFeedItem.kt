package com.bralefen.staggeredfeed

import android.content.Context
import com.bralefen.bean.feed.BaseFeed
import com.bralefen.bean.feed.BaseFocusFeed
import com.bralefen.bean.feed.LiveFeed
import com.bralefen.utils.ActivityJumpUtils
import org.json.JSONObject

/**
 * One card of a staggered feed: the feed it shows (a live, a video, ...), its stream (sn, channel,
 * usign) when it is a live, the statistics dot, the title and cover, and its author.
 */
class BaseFeedItem(
    val feed: BaseFeed,
    val sn: String,
    val channel: String,
    val usign: String,
    val tjdot: String,
    val title: String,
    val cover: String,
    val uid: String,
    val nickname: String,
) {
    val type: Int get() = feed.type
    val relateid: String? get() = feed.relateid

    /** Opens the card as a grid's tap does (a live, its room) from the list tag, at position. */
    fun open(context: Context, tag: String, position: Int) {
        (feed as? BaseFocusFeed)?.let { ActivityJumpUtils.jumpFocuse(it, context, tag, tag, position, "") }
    }

    companion object {
        /** The card of one entry of a feed reply; null for a type this app cannot show. */
        @JvmStatic
        fun fromJSON(json: JSONObject): BaseFeedItem? {
            val type = json.optInt("type")
            val feed = (if (type == BaseFeed.TYPE_LIVE) LiveFeed.fromJSON(json) else BaseFeed.fromJSON(json))
                ?: return null
            val body = json.optJSONObject("feed") ?: JSONObject()
            feed.relateid = body.optString("relateid")
            feed.tjdot = body.optString("tjdot")
            val author = json.optJSONObject("author") ?: JSONObject()
            return BaseFeedItem(
                feed, body.optString("sn"), body.optString("channel"), body.optString("usign"),
                feed.tjdot, body.optString("title"), body.optString("cover"),
                author.optString("uid"), author.optString("nickname")
            )
        }
    }
}
