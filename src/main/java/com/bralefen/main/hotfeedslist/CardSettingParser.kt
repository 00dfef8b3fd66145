/*
 * Builds a CardsWithSettings from JSON, and returns null for null input. Each object in "cards"
 * becomes a CardInfo through JSONUtils. A missing array gives an empty list. The "setting" object
 * fills a HotFeedsSetting whose four strings default to empty.
 */
package com.bralefen.main.hotfeedslist

import com.engine.utils.JSONUtils
import com.bralefen.bean.feed.IParser
import com.bralefen.main.home.bean.CardInfo
import org.json.JSONObject

object CardSettingParser : IParser<CardsWithSettings> {
    override fun parse(jsonObject: JSONObject?): CardsWithSettings? {
        return jsonObject?.let {
            CardsWithSettings().let { result ->
                result.cards =
                    jsonObject.optJSONArray("cards")
                        ?.let { array ->
                            mutableListOf<CardInfo>().apply {
                                // Entries that are not JSON objects are skipped, so the list can
                                // be shorter than the array.
                                repeat(array.length()) { i ->
                                    array.optJSONObject(i)?.let { cardJson ->
                                        add(JSONUtils.parseObject(CardInfo::class.java, cardJson.toString()))
                                    }
                                }
                            }
                        }
                        ?: emptyList()
                // With no "setting" object, setting stays null.
                result.setting = jsonObject.optJSONObject("setting")?.let { settingJson ->
                    HotFeedsSetting().apply {
                        title = settingJson.optString("title", "")
                        content = settingJson.optString("content", "")
                        buttonText = settingJson.optString("button_text", "")
                        buttonUrl = settingJson.optString("button_url", "")
                    }
                }
                result
            }
        }
    }

}
