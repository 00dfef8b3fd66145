/*
 * GuessLikeParams puts the offset into the request parameters when it is built. GuessLikeService
 * hands those parameters to a network service whose parser turns the reply body into FocusData.
 * parse reads offset and more, then maps each object of the feeds array through live. live fills a
 * LiveFeed from the nested feed and author objects.
 */
package com.bralefen.main.focus.guesslike

import com.bralefen.bean.feed.FocusData
import com.bralefen.kotlin.Params

/** The guess-you-like request: the offset of the page ("" for the first). */
class GuessLikeParams(val offset: String) : Params() {
    init {
        getParams()["offset"] = offset
    }
}

/** Loads a page of the lives the user may like. */
object GuessLikeService {
    private val service = com.bralefen.network.LiveServiceNetX<FocusData, GuessLikeParams>(
        com.bralefen.network.HttpConstant.Feeds.GUESS_LIKE, { data -> parse(data) }, FocusData::class.java
    )

    fun load(params: GuessLikeParams, onResult: (com.bralefen.kotlin.Either<com.bralefen.kotlin.Failure, FocusData>) -> Unit) {
        service.load(params, onResult)
    }

    /** A live of the reply: its stream, title, cover and anchor. */
    private fun live(json: org.json.JSONObject): com.bralefen.bean.feed.BaseFeed {
        // Missing feed or author objects become empty objects, so the optString reads below fall
        // back to their defaults instead of throwing.
        val feed = json.optJSONObject("feed") ?: org.json.JSONObject()
        val author = json.optJSONObject("author") ?: org.json.JSONObject()
        return com.bralefen.bean.feed.LiveFeed.fromJSON(json).apply {
            relateid = feed.optString("relateid")
            tjdot = feed.optString("tjdot")
            sn = feed.optString("sn")
            // mixSn copies sn after sn was set on the line above, so both hold the same value.
            mixSn = sn
            relay.mixUsign = feed.optString("usign")
            title = feed.optString("title")
            cover = feed.optString("cover")
            authorUid = author.optString("uid")
            nickname = author.optString("nickname")
        }
    }

    private fun parse(data: String): FocusData {
        val json = org.json.JSONObject(data)
        return FocusData().apply {
            offset = json.optString("offset")
            more = json.optBoolean("more")
            val array = json.optJSONArray("feeds")
            // The range is empty when feeds is absent, so the !! only runs when the array exists.
            // Entries that are not objects are dropped by mapNotNull.
            feeds = (0 until (array?.length() ?: 0)).mapNotNull { i ->
                array!!.optJSONObject(i)?.let { live(it) }
            }
        }
    }
}
