package com.bralefen.profile.ta;

import androidx.fragment.app.FragmentManager;

import com.bralefen.base.BaseFragment;

import java.util.List;

/**
 * The pages of the reduced profile (about, posts).
 */
public class PersonalPagerAdapterLite extends PersonalPagerAdapter {
    public PersonalPagerAdapterLite(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
