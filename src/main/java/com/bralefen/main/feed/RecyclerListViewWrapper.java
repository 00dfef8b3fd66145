package com.bralefen.main.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * A list of the app's screens: a RecyclerView inside the pull-to-refresh layout. setUp gives it its
 * layout manager, adapter, loader and decoration; showData hands a page of data to the adapter
 * (refresh replaces the list, else the page is added) and says whether more can be loaded.
 *
 * @param <T> what a refresh shows
 * @param <D> what a further page adds
 */
public class RecyclerListViewWrapper<T, D> extends FrameLayout {

    /** The adapter of such a list: takes a refreshed list and further pages. */
    public abstract static class RefreshAdapter<T, D> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** Replaces what the list shows. */
        public abstract void setRefreshData(T data);

        /** Adds a further page after what the list shows. */
        public abstract void addMoreData(D data);

        /** Whether a further page can be loaded. */
        public void setHasMore(boolean more) {
        }
    }

    /** Loads the list's data: a refresh or the next page, handed back through showData. */
    public interface DataLoader<T, D> {
        void loadData(boolean refresh, RecyclerListViewWrapper<T, D> wrapper);
    }

    private final SwipeToLoadLayout swipeLayout;
    private final RecyclerView recyclerView;
    private RefreshAdapter<T, D> adapter;
    private DataLoader<T, D> dataLoader;
    private boolean hasMore;

    public RecyclerListViewWrapper(Context context) {
        this(context, null);
    }

    public RecyclerListViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeLayout = new SwipeToLoadLayout(context, null);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(SwipeToLoadLayout.b0 != 0 ? SwipeToLoadLayout.b0 : generateViewId());
        swipeLayout.addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeLayout;
    }

    /** Sets the list up; a null loader or decoration leaves those out. */
    public void setUp(RecyclerView.LayoutManager layoutManager, RefreshAdapter<T, D> adapter,
                      DataLoader<T, D> dataLoader, RecyclerView.ItemDecoration decoration) {
        this.adapter = adapter;
        this.dataLoader = dataLoader;
        recyclerView.setLayoutManager(layoutManager);
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows a page: with refresh it replaces the list, else it is added as a further page (a list
     * whose pages are of the refresh's type). more says whether a further page can be loaded.
     */
    @SuppressWarnings("unchecked")
    public void showData(T data, boolean refresh, boolean more) {
        hasMore = more;
        if (adapter == null) {
            return;
        }
        if (refresh) {
            adapter.setRefreshData(data);
        } else {
            adapter.addMoreData((D) data);
        }
        adapter.setHasMore(more);
    }

    /** Asks the loader for a refresh of the list. */
    public void startRefresh() {
        if (dataLoader != null) {
            dataLoader.loadData(true, this);
        }
    }

    /** Asks the loader for the next page, while the last page said more follow. */
    public void loadMore() {
        if (dataLoader != null && hasMore) {
            dataLoader.loadData(false, this);
        }
    }

    /** A tap on the list's loading row: a retry refreshes, else the next page is asked for. */
    public void onLoadingViewClick(android.view.View view, AdapterLoadingView loadingView, boolean isLoadMore, boolean retry) {
        if (retry) {
            startRefresh();
        } else {
            loadMore();
        }
    }

    /** The page became visible (or hidden): an empty list refreshes when it shows. */
    public void autoRefresh(boolean visible) {
        if (visible && adapter != null && adapter.getItemCount() == 0) {
            startRefresh();
        }
    }

    /** Shows a refreshed first page; a page of feeds says itself whether more follow. */
    @SuppressWarnings("unchecked")
    public void onDataLoaded(Object data) {
        showData((T) data, true, data instanceof com.bralefen.bean.feed.FocusData && ((com.bralefen.bean.feed.FocusData) data).more);
    }
}
