package com.bralefen.search.listener;

/**
 * What a result page may ask of the search screen: switch to another tab, or start a search.
 */
public interface ISearchControlListener {
    void switchTab(int index);

    void onSearch(String searchKey, boolean isDirectly);
}
