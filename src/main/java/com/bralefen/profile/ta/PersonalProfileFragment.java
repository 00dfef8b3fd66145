/*
 * Inflates the about page and loads the user named by the "uid" argument through
 * PersonalHeaderDataLoader. It writes the signature, gender, birthday and location into one text
 * view through a formatted string. refreshData runs once from onCreateView and again on each
 * refreshTags call. It needs both the view and the arguments to exist.
 */
package com.bralefen.profile.ta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragment;
import com.bralefen.bean.AuchorBean;
import com.bralefen.profile.loader.PersonalHeaderDataLoader;
import com.bralefen.profile.me.MeFragmentListener;

/**
 * A profile's "about" page: the user's signature, gender, birthday and town (the "uid" argument).
 */
public class PersonalProfileFragment extends BaseFragment implements MeFragmentListener {
    private TextView aboutView;

    public static PersonalProfileFragment newInstance(Bundle args) {
        PersonalProfileFragment fragment = new PersonalProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.personal_profile_page, container, false);
        aboutView = root.findViewById(R.id.personal_profile_about);
        // This call must come after the findViewById above, because refreshData returns early
        // while aboutView is null.
        refreshData();
        return root;
    }

    @Override
    public String getPageTitle() {
        return com.bralefen.env.AppEnvLite.getContext().getString(R.string.personal_tab_profile);
    }

    /** The user's tags changed: the page loads again. */
    public void refreshTags() {
        refreshData();
    }

    @Override
    public void refreshData() {
        // Before onCreateView, or when no arguments were set, nothing is loaded, so refreshTags
        // does nothing then either.
        if (aboutView == null || getArguments() == null) {
            return;
        }
        // Each call starts a new load. Overlapping loads each set the text, so the answer that
        // arrives last wins.
        new PersonalHeaderDataLoader(getArguments().getString("uid"), new PersonalHeaderDataLoader.LoadPersonalHeaderDataListener() {
            @Override
            public void onLoadSuccess(AuchorBean bean) {
                // The text is written only while isInvalid() is false and the bean is non-null.
                if (!isInvalid() && bean != null) {
                    // The four bean fields fill the format arguments in this order, so the string
                    // resource must expect them in the same order.
                    aboutView.setText(getString(R.string.personal_profile_about, bean.signature, bean.gender, bean.birthday, bean.location));
                }
            }

            @Override
            public void onLoadFailed() {
            }
        }).load();
    }

    /**
     * This page ignores the pull and noble-state hooks of the listener interface.
     */
    @Override
    public void setPullEnabled(boolean enabled) {
    }

    @Override
    public void onNobleStateChanged() {
    }
}
