package com.bralefen.feeds.watched

import com.bralefen.bean.feed.BaseFeed

/**
 * The feeds of current that are not already shown: a feed whose relateid is among the shown ones
 * is dropped, unless it allows duplicates.
 */
fun filterWatchedFeeds(shown: List<BaseFeed>, current: List<BaseFeed>): List<BaseFeed> {
    val ids = shown.mapNotNullTo(HashSet()) { it.relateid }
    return current.filter { it.allow_relateid_duplicate || it.relateid == null || it.relateid !in ids }
}
