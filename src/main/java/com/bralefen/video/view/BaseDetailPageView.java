package com.bralefen.video.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bralefen.video.callback.PageCallback;
import com.bralefen.video.callback.VideoPlayManager;

import cn.ruzuo.hj.R;

/**
 * The controls drawn over a detail pager's pages (its layout: the page's title, close, comments),
 * which play the current page's media. Back first closes the comments; a paused screen stops the
 * play.
 */
public abstract class BaseDetailPageView implements VideoPlayManager, LifecycleEventObserver {
    protected Activity activity;
    protected View view;
    protected ViewGroup container;
    protected PageCallback pageCallback;
    protected VideoCommentsView commentsView;

    public void init(Activity activity, int layoutId) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(layoutId, null, false);
        view.findViewById(R.id.detail_page_close).setOnClickListener(v -> pageCallback.close());
    }

    public View getView() {
        return view;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setPageCallback(PageCallback callback) {
        pageCallback = callback;
    }

    public void setCommentsView(VideoCommentsView view) {
        commentsView = view;
    }

    public void setPageTitle(String title) {
        ((TextView) view.findViewById(R.id.detail_page_title)).setText(title);
    }

    /** Whether back was taken (the comments were open and close). */
    public boolean onBackPressed() {
        if (commentsView != null && commentsView.isShowing()) {
            commentsView.hide();
            return true;
        }
        return false;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
            stopPlay();
        }
    }
}
