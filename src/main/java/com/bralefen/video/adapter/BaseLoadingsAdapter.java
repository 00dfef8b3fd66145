package com.bralefen.video.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bralefen.views.live.LiveLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a detail pager: each page is its item's view (subclasses) under a loading notice.
 * The first page made at the initial index is reported to the callback as the default page; a
 * started page's loading notice goes.
 */
public abstract class BaseLoadingsAdapter extends PagerAdapter {
    /** Hears which page the pager opened on. */
    public interface VideoLoadingsCallback {
        void onDefaultPageSelected(int defaultPos);
    }

    protected final List<Parcelable> items = new ArrayList<>();
    private final List<FrameLayout> pages = new ArrayList<>();
    private VideoLoadingsCallback callback;
    private int initIndex = -1;

    public void setCallback(VideoLoadingsCallback callback) {
        this.callback = callback;
    }

    public void setInitIndex(int index) {
        initIndex = index;
    }

    public void setData(List<? extends Parcelable> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /** Adds a further page of items. */
    public void addData(List<? extends Parcelable> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** The page's title (subclasses). */
    public abstract String getTitle(int position);

    /** The view of an item's page (under its loading notice). */
    protected abstract View createItemView(ViewGroup parent, int position);

    public LiveLoadingView getLoadingView(int position) {
        for (FrameLayout page : pages) {
            if (page.getTag() != null && (int) page.getTag() == position) {
                return (LiveLoadingView) page.getChildAt(1);
            }
        }
        return null;
    }

    /** The page at position started: its loading notice goes. */
    public void onPageStart(int position) {
        LiveLoadingView loading = getLoadingView(position);
        if (loading != null) {
            loading.reset();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        page.setTag(position);
        page.addView(createItemView(page, position), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        page.addView(new LiveLoadingView(container.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(page);
        pages.add(page);
        if (position == initIndex && callback != null) {
            initIndex = -1;
            VideoLoadingsCallback target = callback;
            container.post(() -> target.onDefaultPageSelected(position));
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
