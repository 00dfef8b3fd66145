package com.bralefen.base;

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

    /**
     * The title a pager's tab shows for this page; null when the page has none.
     */
    public String getPageTitle() {
        return null;
    }
}
