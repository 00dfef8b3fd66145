package com.bralefen.nearby.filter

/**
 * The container that shows the filter panel: the panel applies or closes through it.
 */
interface NearbyFilterController {
    fun resetFilterIcon()

    /** Closes the panel and refreshes the shown page. */
    fun applyFilter(b: Boolean)

    fun closeFilter()
}
