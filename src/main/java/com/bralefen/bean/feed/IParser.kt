package com.bralefen.bean.feed

import org.json.JSONObject

/** Reads one T out of a JSON object; null when there is nothing to read. */
interface IParser<T> {
    fun parse(jsonObject: JSONObject?): T?
}
