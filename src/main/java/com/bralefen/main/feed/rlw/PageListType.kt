package com.bralefen.main.feed.rlw

/**
 * Whether a page replaces the list (REFRESH) or is added to its end (APPEND).
 */
enum class PageListType {
    REFRESH,
    APPEND
}
