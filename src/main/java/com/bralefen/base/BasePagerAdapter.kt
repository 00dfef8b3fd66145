package com.bralefen.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of a ViewPager, one fragment each, titled by the fragment's page title.
 */
class BasePagerAdapter(private val fragments: List<BaseFragment>, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    override fun getCount() = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? = fragments[position].getPageTitle()
}
