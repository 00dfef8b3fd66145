package com.bralefen.feeds

/**
 * An item of a linear feed list; null for rows that are not a feed.
 */
interface IGetFeed {
    val linearFeed: LinearFeed?
}
