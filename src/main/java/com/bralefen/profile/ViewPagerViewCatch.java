package com.bralefen.profile;

import androidx.fragment.app.Fragment;

/**
 * A screen of pages that tells which page is in front.
 */
public interface ViewPagerViewCatch {
    Fragment getCurrentFragment();
}
