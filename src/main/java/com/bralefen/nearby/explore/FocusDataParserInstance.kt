package com.bralefen.nearby.explore

import com.bralefen.bean.feed.BaseFeed
import com.bralefen.bean.feed.FocusData
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads a page of feeds, {feeds: [...], more, offset}; feeds of no known kind are left out.
 */
object FocusDataParserInstance {
    fun parseData(data: String): FocusData? {
        val json = try {
            JSONObject(data)
        } catch (e: JSONException) {
            return null
        }
        val feeds = json.optJSONArray("feeds")
        return FocusData().apply {
            more = json.optBoolean("more")
            offset = json.optString("offset")
            this.feeds = (0 until (feeds?.length() ?: 0)).mapNotNull { BaseFeed.fromJSON(feeds?.optJSONObject(it)) }
        }
    }
}
