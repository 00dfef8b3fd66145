package com.bralefen.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that refreshes: pulled down at its top it asks its listener for a header refresh, and
 * scrolled to its end with auto load-more on it asks for a footer refresh, one at a time until
 * finishRefresh. pullEnabled turns the pull off while the page says so.
 */
public class RefreshAbsListView extends ListView {
    public interface OnRefreshListener {
        void headerRefresh();

        void footerRefresh();
    }

    public boolean pullEnabled = true;
    protected boolean headerEnabled;
    protected boolean footerEnabled;
    protected boolean refreshing;
    private boolean autoLoadMore;
    private OnRefreshListener refreshListener;
    private OnScrollListener outerScrollListener;

    public RefreshAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScroll(view, first, visible, total);
                }
                if (autoLoadMore && total > visible && first + visible >= total) {
                    startRefresh(false);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        outerScrollListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Ends the refresh under way, so the next pull or scroll can start one. */
    public void finishRefresh(boolean success) {
        refreshing = false;
    }

    protected void startRefresh(boolean header) {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        if (header) {
            refreshListener.headerRefresh();
        } else {
            refreshListener.footerRefresh();
        }
    }
}
