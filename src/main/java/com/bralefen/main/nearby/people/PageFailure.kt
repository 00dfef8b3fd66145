/*
 * Pairs a load failure with whether a refresh or a load-more raised it.
 */
package com.bralefen.main.nearby.people

import com.bralefen.kotlin.Failure

data class PageFailure(
    val isRefresh: Boolean,
    val failure: Failure,
)
