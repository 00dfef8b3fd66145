package com.bralefen.profile.me;

import android.os.Bundle;

import cn.ruzuo.hj.R;

/**
 * A profile's page of the user's posts (the "uid" argument).
 */
public class MeDynamicFragment extends ProfileFeedListFragment {
    private boolean headerCollapsed;

    public static MeDynamicFragment newInstance(Bundle args) {
        MeDynamicFragment fragment = new MeDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String kind() {
        return "dynamic";
    }

    @Override
    public String getPageTitle() {
        return com.bralefen.env.AppEnvLite.getContext().getString(R.string.personal_tab_dynamic);
    }

    /** Whether the profile's header is scrolled away while this page is in front. */
    public void setHeaderCollapsed(boolean collapsed) {
        headerCollapsed = collapsed;
    }
}
