/*
 * Parses the nearby people response. parse turns the page JSON into a list entity and passes each
 * list item to fromJSON. fromJSON yields null for an item without a readable user, and mapNotNull
 * then drops that item from the page. Image posts are flattened into one RenderFeeds per picture,
 * and each video post gives one. Missing fields fall back to the opt defaults of org.json.
 */
package com.bralefen.main.nearby.people

import com.bralefen.bean.AuchorBean
import com.bralefen.bean.feed.BaseFeed
import com.bralefen.bean.feed.ImageFeed
import com.bralefen.bean.feed.VideoFeed
import com.engine.utils.JSONUtils
import org.json.JSONObject

/**
 * A person near the user: who, how far, whether online or live, labels and recent posts.
 */
class NearbyPeopleEntity(
    val user: AuchorBean,
    val online_status: Int,
    val liveid: Int,
    val distance: String?,
    val online_text: String?,
    val labels: List<String>,
    /** One entry a picture or video of the recent posts. */
    val renderFeeds: List<RenderFeeds>?,
) {
    /**
     * A null or empty list hides the moments.
     */
    fun showMoments() = !renderFeeds.isNullOrEmpty()

    companion object {
        fun fromJSON(json: JSONObject): NearbyPeopleEntity? {
            val user = JSONUtils.parseObject(AuchorBean::class.java, json.optJSONObject("user")?.toString()) ?: return null
            val labels = json.optJSONArray("labels")
            val feeds = json.optJSONArray("feeds")
            // For example, an image post with three pictures and one video post give four entries,
            // the first three indexing pictures 0 to 2. Any other result of BaseFeed.fromJSON adds
            // nothing.
            val renderFeeds = (0 until (feeds?.length() ?: 0)).flatMap { i ->
                when (val feed = BaseFeed.fromJSON(feeds?.optJSONObject(i))) {
                    is ImageFeed -> feed.images.indices.map { RenderFeeds(feed, it) }
                    is VideoFeed -> listOf(RenderFeeds(feed))
                    else -> emptyList()
                }
            }
            return NearbyPeopleEntity(
                user,
                json.optInt("online_status"),
                json.optInt("liveid"),
                json.optString("distance"),
                json.optString("online_text"),
                (0 until (labels?.length() ?: 0)).map { labels!!.optString(it) },
                renderFeeds
            )
        }
    }
}

/**
 * A page of nearby people, whether more follow and the offset of the next page.
 */
class NearbyPeopleListEntity(val list: List<NearbyPeopleEntity>, val more: Boolean, val offset: String) {
    companion object {
        fun parse(data: String): NearbyPeopleListEntity? {
            val json = try {
                JSONObject(data)
            } catch (e: org.json.JSONException) {
                // Malformed JSON gives null rather than an empty page.
                return null
            }
            val list = json.optJSONArray("list")
            // If more is absent it is false, so paging ends. If offset is absent it falls back to
            // "0".
            return NearbyPeopleListEntity(
                (0 until (list?.length() ?: 0)).mapNotNull { list?.optJSONObject(it)?.let(NearbyPeopleEntity::fromJSON) },
                json.optBoolean("more"),
                json.optString("offset", "0")
            )
        }
    }
}
