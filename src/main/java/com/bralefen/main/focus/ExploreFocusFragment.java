package com.bralefen.main.focus;

import com.bralefen.base.BaseFragment;

/**
 * The page of the lives and posts of the people the user follows; roomFragment is its live room
 * preview, when one is showing.
 */
public class ExploreFocusFragment extends BaseFragment {
    public BaseFragment roomFragment;
}
