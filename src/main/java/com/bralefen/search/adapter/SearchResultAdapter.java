package com.bralefen.search.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bralefen.search.fragment.SearchResultFragment;
import com.bralefen.search.listener.ISearchControlListener;

/**
 * The result pages of the search screen, one tab each: all, users, lives, rooms, groups, topics
 * and posts, in that order. It keeps the keyword searched and hands it, and the follow state of
 * users, to its pages.
 */
public class SearchResultAdapter extends FragmentPagerAdapter {
    private final SearchResultFragment[] pages = new SearchResultFragment[SearchResultFragment.TYPES.length];
    private ISearchControlListener controlListener;
    private String keyword = "";

    public SearchResultAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setControlListener(ISearchControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public ISearchControlListener getControlListener() {
        return controlListener;
    }

    public String getKeyword() {
        return keyword;
    }

    /** Each page searches keyword (pages made later search it when they show). */
    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        for (SearchResultFragment page : pages) {
            if (page != null) {
                page.search(this.keyword);
            }
        }
    }

    /** A search that a page started. */
    public void dispatchSearch(String searchKey, boolean isDirectly) {
        setKeyword(searchKey);
    }

    /** The follow state of user uid changed: the pages that list that user show it. */
    public void updateUserState(String uid, boolean followed) {
        for (SearchResultFragment page : pages) {
            if (page != null) {
                page.updateUserState(uid, followed);
            }
        }
    }

    /** The results are hidden: the pages drop them and the keyword. */
    public void reset() {
        keyword = "";
        for (SearchResultFragment page : pages) {
            if (page != null) {
                page.reset();
            }
        }
    }

    public void release() {
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].attachAdapter(null);
            }
            pages[i] = null;
        }
        controlListener = null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return SearchResultFragment.newInstance(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SearchResultFragment page = (SearchResultFragment) super.instantiateItem(container, position);
        page.attachAdapter(this);
        pages[position] = page;
        return page;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return SearchResultFragment.title(position);
    }
}
