/*
 * A feed list page of kind "works" for the user in its "uid" argument. Whenever the base list
 * reports a count through onCount, the page forwards it to the single listener set with
 * setOnWorkCountChange.
 */
package com.bralefen.profile.ta;

import android.os.Bundle;

import cn.ruzuo.hj.R;

import com.bralefen.profile.me.ProfileFeedListFragment;

/**
 * A profile's page of the user's works (posts with pictures or videos); it tells how many there are.
 */
public class PersonalWorksFragment extends ProfileFeedListFragment {
    public interface OnWorkCountChange {
        void onWorkCountChanged(int count);
    }

    private OnWorkCountChange onWorkCountChange;

    /**
     * The uid goes into the fragment's arguments, so the fragment keeps it when the system
     * recreates it from saved state.
     */
    public static PersonalWorksFragment newInstance(String uid) {
        PersonalWorksFragment fragment = new PersonalWorksFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnWorkCountChange(OnWorkCountChange listener) {
        onWorkCountChange = listener;
    }

    @Override
    protected String kind() {
        return "works";
    }

    @Override
    protected void onCount(int count) {
        // A count reported before any listener is set is dropped and is not replayed later.
        if (onWorkCountChange != null) {
            onWorkCountChange.onWorkCountChanged(count);
        }
    }

    @Override
    public String getPageTitle() {
        return com.bralefen.env.AppEnvLite.getContext().getString(R.string.personal_tab_works);
    }
}
