package com.bralefen.search.listener;

/**
 * Told what the user does with the search history: delete one entry, clear it all, or search an
 * entry again.
 */
public interface ISearchHistoryListener {
    void onDeleteHistory(String key);

    void onClearHistory();

    void onHistoryClick(String content);
}
