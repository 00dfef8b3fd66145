package com.bralefen.main.nearby

import com.bralefen.base.BaseFragment
import com.bralefen.main.nearby.container.NearbyContainerFragment
import com.bralefen.main.nearby.container.NearbySubFragmentInteraction

/**
 * The home's nearby tab. Its pages are child fragments; the one the pager shows has its menu
 * visible, and refresh and scrollToTop go to it.
 */
abstract class BaseNearbyFragment : BaseFragment() {

    private fun shownPage(): NearbySubFragmentInteraction? {
        if (!isAdded) {
            return null
        }
        return childFragmentManager.fragments.firstOrNull { it.isMenuVisible && it is NearbySubFragmentInteraction }
            as? NearbySubFragmentInteraction
    }

    /** Refreshes the shown page. */
    open fun refresh(b: Boolean) {
        shownPage()?.refresh(b)
    }

    override fun scrollToTop() {
        shownPage()?.scrollToTopAndRefresh(false)
    }

    companion object {
        @JvmStatic
        fun newInstance(): BaseNearbyFragment = NearbyContainerFragment.newInstance()
    }
}
