package com.bralefen.main.exploretag;

import com.bralefen.base.BaseFragment;

/**
 * The explore page that holds the tags' feeds in a pager.
 */
public class ExploreTagContainerFragment extends BaseFragment {
    /**
     * The activity around the explore page, told of its pager's changes.
     */
    public interface PagerListener {
    }

    /** Whether the explore page is the one in front. */
    public boolean isCurrentPage() {
        return isResumed() && !isHidden();
    }
}
