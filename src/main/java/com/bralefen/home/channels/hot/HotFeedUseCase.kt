package com.bralefen.home.channels.hot

import com.bralefen.bean.feed.LiveFeed

/** The lives of a new page that the list does not hold yet (by relateid), in the page's order, each once. */
fun filterRepeatFeeds(list: List<LiveFeed>, page: List<LiveFeed>): List<LiveFeed> {
    val ids = list.mapTo(HashSet()) { it.relateid }
    return page.filter { ids.add(it.relateid) }
}
