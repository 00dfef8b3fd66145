package com.bralefen.main.nearby.container

/**
 * A page of the nearby tab that its container can bring back to the top and reload.
 */
interface NearbySubFragmentInteraction {
    fun scrollToTopAndRefresh(value: Boolean)

    fun refresh(b: Boolean) = scrollToTopAndRefresh(b)
}
