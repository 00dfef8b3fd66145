/*
 * Draws the search history panel from RecentSearchManager's records and forwards each tap to an
 * ISearchHistoryListener: a row, a row's delete button and the clear button. Rows are built in
 * updateHistory, which runs once the view exists and again on each reload. The panel only reads
 * the history, so after the listener changes it, updateHistory or reload must be called to redraw.
 */
package com.bralefen.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralefen.base.BaseFragment;
import com.bralefen.search.listener.ISearchHistoryListener;
import com.bralefen.search.manager.RecentSearchManager;

import java.util.List;

import cn.ruzuo.hj.R;

/**
 * The search screen's first panel: the search history, newest first, each entry with a delete
 * button, and a button that clears it all. What the user does goes to the listener.
 */
public class SearchDefaultFragment extends BaseFragment {
    private static final String ARG_FROM = "from";
    private static final String ARG_SHOW_HISTORY = "show_history";

    /**
     * Set by the host; while it is null, taps do nothing.
     */
    private ISearchHistoryListener listener;
    private LinearLayout historyList;
    private View historyHeader;

    /** from: where the search was opened; showHistory: whether the history is listed. */
    public static SearchDefaultFragment newInstance(String from, boolean showHistory) {
        SearchDefaultFragment fragment = new SearchDefaultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FROM, from);
        args.putBoolean(ARG_SHOW_HISTORY, showHistory);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ISearchHistoryListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_default_fragment, container, false);
        historyList = root.findViewById(R.id.search_history_list);
        historyHeader = root.findViewById(R.id.search_history_header);
        root.findViewById(R.id.search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClearHistory();
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateHistory();
    }

    /** Lists the history as it is now (once the view exists). */
    public void updateHistory() {
        // Before onCreateView has run there is nothing to fill; onViewCreated calls this again
        // once the views exist.
        if (historyList == null) {
            return;
        }
        // With no arguments, or no flag in them, the history is shown.
        boolean show = getArguments() == null || getArguments().getBoolean(ARG_SHOW_HISTORY, true);
        List<String> records = RecentSearchManager.getInstance().getRecords();
        // The header is hidden both when the history is turned off and when it has no records.
        historyHeader.setVisibility(show && !records.isEmpty() ? View.VISIBLE : View.GONE);
        // Rows are rebuilt from scratch on each call, so repeated calls never duplicate entries;
        // with the history off the list is left empty.
        historyList.removeAllViews();
        if (!show) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(historyList.getContext());
        // Each row's listeners capture their own record, so a tap or delete hands over the text of
        // that entry.
        for (final String record : records) {
            View row = inflater.inflate(R.layout.search_history_item, historyList, false);
            ((TextView) row.findViewById(R.id.search_history_text)).setText(record);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHistoryClick(record);
                    }
                }
            });
            row.findViewById(R.id.search_history_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteHistory(record);
                    }
                }
            });
            historyList.addView(row);
        }
    }

    /** Shows the history again, as it may have changed while the screen was away. */
    public void reload() {
        updateHistory();
    }
}
