/*
 * Pairs a feed with which of its images to display.
 */
package com.bralefen.main.nearby.people

import com.bralefen.bean.feed.BaseFocusFeed

data class RenderFeeds(val feed: BaseFocusFeed, val position: Int = 0)
