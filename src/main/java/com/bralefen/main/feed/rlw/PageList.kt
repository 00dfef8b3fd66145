package com.bralefen.main.feed.rlw

/** A page a paged list received: its new items, whether more follow, and whether it replaces or adds. */
data class PageList<T>(
    val newItems: List<T>,
    val more: Boolean,
    val listType: PageListType,
)
