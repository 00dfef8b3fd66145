package com.bralefen.main.exploretag;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bralefen.base.BaseFragment;
import com.bralefen.main.TabFragListener;
import com.bralefen.main.home.view.VideoDeletePopupMenu;
import com.bralefen.utils.ToastUtils;

import cn.ruzuo.hj.R;

/**
 * A page of the explore screen. Its data loader reports to it: showLoading when a refresh starts,
 * onDataReceived with the first page, onRequestError when a load fails. tagName names the page in
 * statistics; a post deleted from its menu is confirmed here.
 */
public abstract class BaseExploreFragment extends BaseFragment implements TabFragListener, VideoDeletePopupMenu.DeleteVideoListener {
    protected String tagName = "explore";

    /** The explore screen asks the page to refresh. */
    @Override
    public void onRefresh() {
        showLoading();
    }

    public void showLoading() {
    }

    public void onDataReceived(Object data) {
    }

    public void onRequestError(int errno, String error) {
    }

    /** Whether the page's view is gone (or never came). */
    public boolean isPageDestroyed() {
        View view = getView();
        return view == null || isRemoving() || isDetached() || getActivity() == null;
    }

    /** Whether leaving the page releases its players (the screen is closing) rather than pausing them. */
    protected boolean getReleaseMode() {
        FragmentActivity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    @Override
    public void onVideoDeleted(String relateId) {
        if (getActivity() != null) {
            ToastUtils.showToastRes(getActivity(), R.string.hot_feed_deleted);
        }
    }
}
