/*
 * load sends the rank name, an offset and the page size to one shared service, which parses the
 * reply's feeds array into cards, its more flag and the next offset. A refresh replaces items and
 * headFeedItems and stamps loadedAt. A next page appends only the cards whose relateid isn't
 * already held. The loading flag keeps one request running at a time, and each reply's offset is
 * sent with the next page.
 */
package com.bralefen.staggeredfeed

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.kotlin.Params
import com.bralefen.network.HttpConstant
import com.bralefen.network.LiveServiceNetX
import org.json.JSONObject

/**
 * Loads a category's staggered feed page by page (offset, num) and keeps its cards; headFeedItems
 * are the first page's.
 */
class StaggeredFeedPresenter(private val rankName: String, private val pageSize: Int = PAGE_SIZE) {
    class FeedPage(val items: List<BaseFeedItem>, val more: Boolean, val offset: String)

    var items: List<BaseFeedItem> = emptyList()
    var headFeedItems: List<Any> = emptyList()
        private set
    var more = true
        private set
    var loading = false
        private set
    var loadedAt = 0L
        private set
    private var offset = ""

    /** The first page when refresh, else the next; onLoaded gets the failure or the new cards. */
    fun load(refresh: Boolean, onLoaded: (Either<Failure, List<BaseFeedItem>>) -> Unit) {
        // While a request runs, or after a reply with more false, a next-page call returns without
        // ever calling onLoaded.
        if (loading || (!refresh && !more)) return
        loading = true
        val params = Params().apply {
            getParams()["rank_name"] = rankName
            // A refresh always asks from "0"; the stored offset is used only for later pages.
            getParams()["offset"] = if (refresh) "0" else offset
            getParams()["num"] = pageSize.toString()
        }
        SERVICE.load(params) { result ->
            loading = false
            if (result is Either.Right) {
                val page = result.b
                // Example: held relateids a and b with a page of a and c append only c. A card
                // with a null relateid is never filtered out.
                val known = if (refresh) emptySet() else items.mapNotNull { it.relateid }.toSet()
                val added = page.items.filter { it.relateid !in known }
                items = if (refresh) added else items + added
                if (refresh) {
                    headFeedItems = added
                    loadedAt = System.currentTimeMillis()
                }
                more = page.more
                offset = page.offset
                onLoaded(Either.Right(added))
            } else {
                onLoaded(result as Either.Left)
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 6
        private val SERVICE = LiveServiceNetX<FeedPage, Params>(HttpConstant.Feeds.CLASSIFY, { data ->
            val json = JSONObject(data)
            val feeds = json.optJSONArray("feeds")
            // Entries that aren't objects, or that fromJSON turns into null, are dropped; a
            // missing feeds array gives an empty page.
            val items = (0 until (feeds?.length() ?: 0)).mapNotNull { i ->
                feeds!!.optJSONObject(i)?.let { BaseFeedItem.fromJSON(it) }
            }
            FeedPage(items, json.optBoolean("more"), json.optString("offset"))
        }, FeedPage::class.java)
    }
}
