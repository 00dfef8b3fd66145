/*
 * Holds a fixed list of page fragments for a pager and builds each tab title from the fragment's
 * own title. On the works page it appends the count once setWorksCount has stored a positive
 * number.
 */
package com.bralefen.profile.ta;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bralefen.base.BaseFragment;

import java.util.List;

/**
 * The pages of a profile (works, posts, about); the works tab shows their count once known.
 */
public class PersonalPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;
    private int worksCount;

    public PersonalPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        // With this behavior only the page on screen is resumed; the other pages stay merely
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public void setWorksCount(int count) {
        // Only stores the number; titles that are asked for afterwards pick it up.
        worksCount = count;
    }

    public Fragment getFragment(int position) {
        // Unlike getItem, an out-of-range position gives null here instead of throwing.
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        BaseFragment fragment = fragments.get(position);
        String title = fragment.getPageTitle();
        // Example: a title "Works" with worksCount 12 gives "Works 12". With a count of 0 or less,
        // the plain title is returned.
        return fragment instanceof PersonalWorksFragment && worksCount > 0 ? title + " " + worksCount : title;
    }
}
