package com.bralefen.main.feed.rlw

import com.bralefen.kotlin.Failure

/** A page that could not be had: a refresh's or a next page's, and why. */
data class PageFailure(
    val listType: PageListType,
    val failure: Failure,
)
