/*
 * Holds parsed cards, empty by default, plus an optional setting.
 */
package com.bralefen.main.hotfeedslist

import com.bralefen.main.home.bean.CardInfo

class CardsWithSettings {
    var cards: List<CardInfo> = listOf()
    var setting: HotFeedsSetting? = null
}
