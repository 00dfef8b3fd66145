package com.bralefen.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's pages.
 */
public class BaseFragment extends Fragment {
    /**
     * Brings the page back to its start; a page with a list scrolls it to the top.
     */
    public void scrollToTop() {
    }

    /** The context the page is attached to, null before it is attached. */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Whether the page can no longer show anything: not added, or its activity gone or finishing.
     * Late callbacks check it and drop their result.
     */
    public boolean isInvalid() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing();
    }

    /**
     * The title a pager's tab shows for this page; null when the page has none.
     */
    public String getPageTitle() {
        return null;
    }

    /** The activity the page is attached to, null before it is attached. */
    protected android.app.Activity activity;

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
