package com.bralefen.main.feed;

import com.bralefen.base.BaseFragment;

/**
 * A page of feeds.
 */
public class FeedFragment extends BaseFragment {
    /**
     * The activity around a feed page, which can switch the home's tab.
     */
    public interface JumpTab {
        void switchTab(int index);
    }
}
