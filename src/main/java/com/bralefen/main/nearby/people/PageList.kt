/*
 * One page of items with a more flag; hasList is fixed at construction.
 */
package com.bralefen.main.nearby.people

data class PageList<T>(
    val list: List<T>?,
    val more: Boolean,
    val isRefresh: Boolean
) {
    val hasList = list != null
}
