package com.bralefen.main.feed.rlw

/**
 * One page of a paged list: its items, whether more follow and the offset of the next page.
 */
interface PageModel<T> {
    fun hasMore(): Boolean

    fun getItems(): List<T>

    fun getOffset(): String?
}
