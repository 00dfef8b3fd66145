/*
 * Base for a video detail screen that pages vertically. One BaseDetailPageView overlays a
 * VerticalViewPager, and the pager's adapter supplies a loading view for each position. onCreate
 * builds the page view and pager, then hands the intent to the subclass. setupPages connects the
 * adapter, data and indicators. Selecting a new page stops playback, resets loading views, shows a
 * loading tip, moves the indicators, locks scrolling for 300 ms through the weak handler and
 * precaches nearby videos. onPageStart then marks the page started and may schedule the
 * double-click guide on a static main-thread handler, which is cleared on destroy.
 */
package com.bralefen.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.feed.VideoFeed;
import com.bralefen.detail.view.DetailGuideView;
import com.bralefen.imchat.api.OpenAppNotificationApi;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.Utils;
import com.bralefen.video.adapter.BaseLoadingsAdapter;
import com.bralefen.video.callback.PageCallback;
import com.bralefen.video.callback.VideoPlayManager;
import com.bralefen.video.callback.VideoPlayManagerProvider;
import com.bralefen.video.indicator.VideoPagerIndicators;
import com.bralefen.video.view.BaseDetailPageView;
import com.bralefen.video.view.VideoCommentsView;
import com.bralefen.view.MyViewPager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.live.LiveLoadingView;
import com.qihoo.utils.NetworkUtils;
import com.qihoo.videocloud.api.QHVCNet;

import java.util.ArrayList;

/**
 * The base activity to implement the video detail view.
 */
public abstract class BaseFocusDetailActivity extends BaseFragmentActivity implements VideoPlayManagerProvider, PageCallback, BaseLoadingsAdapter.VideoLoadingsCallback, MyViewPager.OnPageChangeListener, WeakHandler.IHandler {

    private static final String TAG = "FocusDetailActivity";

    protected VerticalViewPager viewPager;
    protected BaseDetailPageView pageView;
    protected VideoPagerIndicators indicators;
    private LiveLoadingView loadingView;
    protected BaseLoadingsAdapter adapter;
    /**
     * Becomes true once the guide has been shown or is recorded as already seen. From then on
     * showGuide and the runnable do nothing.
     */
    private boolean hasSwitchGuided = false;


    /**
     * Delivers delayed messages back to handleMessage on this activity.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Static, so it is shared by every instance. guideRunnable must be removed from it in
     * onDestroy.
     */
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasSwitchGuided)
                return;
            // Returns without setting the flag, so a later schedule can try again.
            if (OpenAppNotificationApi.getInstance().showing)
                return;
            // The flag is set before the container lookup, so a missing container also ends
            // guiding for this activity.
            hasSwitchGuided = true;
            final ViewGroup container = (ViewGroup) findViewById(R.id.a6o);
            if (container == null) {
                return;
            }
            final DetailGuideView guide = new DetailGuideView(BaseFocusDetailActivity.this);
            guide.setGuideListener(new DetailGuideView.DetailGuideListener() {
                @Override
                public void onDismiss() {
                    // The view is removed and guideView cleared, so isGuideShowing turns false
                    // again.
                    container.removeView(guide);
                    setGuideView(null);
                }
            });
            guide.setGuideTag("tag_double_click");
            container.addView(guide, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setGuideView(guide);
        }
    };


    private DetailGuideView guideView;

    /**
     * -1 means no page has been selected yet. The first selection therefore moves no indicator and
     * never counts as moving forward.
     */
    protected int currentPosition = -1;

    protected abstract int getPageLayoutId();

    protected abstract BaseDetailPageView createPageView();

    protected abstract void handleIntent(Intent intent);

    protected void onReachLastPage() {
    }

    @Override
    public int getPageCount() {
        return adapter.getCount();
    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void onPageStart() {
        LivingLog.logArgs(TAG, "onPageStart:curItem:", viewPager.getCurrentItem());
        viewPager.setPageStarted(true);
        adapter.onPageStart(viewPager.getCurrentItem());
        LivingLog.logArgs(TAG, "onPageStart:", adapter.getLoadingView(viewPager.getCurrentItem()) == loadingView);
        showGuide();
    }


    private void resetLoadings() {
        LivingLog.debug(TAG, "resetLoadings");
        // Only direct children of the pager that are LiveLoadingView instances are reset.
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewPager.getChildAt(i);
            if (child instanceof LiveLoadingView) {
                LiveLoadingView loadingView = (LiveLoadingView) child;
                loadingView.reset();
            }

        }
    }


    /**
     * Window around the position, with the end excluded. For position 7 with 20 items, items 2
     * through 11 are precached. With 0 items the end is 0 and nothing runs.
     */
    private void precacheAround(int currentPosition) {
        int startIndex = Math.max(currentPosition - 5, 0);
        int endIndedx = Math.min(currentPosition + 5, adapter.getCount());
        for (int i = startIndex; i < endIndedx; i++) {
            Object object = adapter.getItem(i);
            if (object instanceof VideoFeed) {
                VideoFeed feed = (VideoFeed) object;
                // Items that are not VideoFeed are skipped.
                QHVCNet.doPrecache(feed.relateid, feed.mp4, 800);
            }
        }
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The page view can consume back, for example to close an overlay of its own, before the
        // activity handles it.
        if (pageView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void disableScroll() {
        viewPager.setScrollEnabled(false);
    }

    @Override
    public boolean isScrolling() {
        // Any state reported to onPageScrollStateChanged other than 0 counts as scrolling.
        return scrollState != 0;
    }

    @Override
    public void enableScroll() {
        viewPager.setScrollEnabled(true);
    }

    @Override
    public void updateIndicatorVisibility() {
        // Only hides the indicators. Nothing here shows them again when the count grows.
        if (adapter.getCount() <= 1) {
            indicators.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancelGuide() {
        mainHandler.removeCallbacks(guideRunnable);
    }

    @Override
    public void postGuide() {
        // Same 5 second delay that showGuide uses.
        mainHandler.postDelayed(guideRunnable, 5000);
    }

    @Override
    public boolean isGuideShowing() {
        return guideView != null;
    }

    protected ViewGroup getGuideContainer() {
        return (ViewGroup) findViewById(R.id.a6o);
    }

    @Override
    public DetailGuideView getGuideView() {
        return guideView;
    }

    @Override
    public void setGuideView(DetailGuideView view) {
        guideView = view;
    }

    private void showLoading() {
        LivingLog.logArgs(TAG, "showLoading:curItem:", viewPager.getCurrentItem());
        viewPager.setPageStarted(false);
        String tips;
        // The tip depends on connectivity at the moment of the switch.
        if (!NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
            tips = StringUtils.getString(R.string.cl1);
        } else {
            tips = StringUtils.getString(R.string.ax4);
        }

        // Kept in the field so onPageStart can check it against the current item's loading view.
        // There is no view to show when the adapter returns null.
        loadingView = adapter.getLoadingView(viewPager.getCurrentItem());
        if (loadingView == null)
            return;
        loadingView.showLoading(tips);
    }

    @Override
    public void onDefaultPageSelected(int defaultPos) {
        LivingLog.logArgs(TAG, "onDefaultPageSelected:defaultPos:", defaultPos);
        // The default page goes through the normal selection path. Because currentPosition is
        // still -1, the first call is not skipped.
        onPageSelected(defaultPos);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // re-enable scrolling after a page switch
            case 9:
                // Message 9 is posted by onPageSelected 300 ms after each page switch.
                viewPager.setScrollEnabled(true);
                break;
        }
    }

    @Override
    public VideoPlayManager getVideoPlayManager() {
        // The page view doubles as the play manager for the whole activity.
        return pageView;
    }

    private int scrollState = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LivingLog.logArgs(TAG, "onPageScrolled:position:", position, "positionOffset:", positionOffset, "positionOffsetPixels:", positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    protected void onPageChanged(int position) {

    }

    @Override
    public void onPageSelected(int position) {
        LivingLog.logArgs(TAG, "onPageSelected:position:", position);
        // Selecting the page that is already current does nothing, which avoids stopping and
        // reloading it.
        if (currentPosition == position) {
            return;
        }
        if (!hasSwitchGuided) {
            // A guide still pending is cancelled on every switch. showGuide schedules it again
            // from onPageStart.
            mainHandler.removeCallbacks(guideRunnable);
        }
        pageView.stopPlay();
        resetLoadings();
        viewPager.setPageStarted(false);
        String pageTitle = adapter.getTitle(position);
        pageView.setPageTitle(pageTitle);
        showLoading();
        // Moving forward needs a previous position. From 3 to 4 gives next, so
        // indicators.moveNext(4) runs. From 4 to 3 calls movePrevious(3).
        boolean next = currentPosition != -1 && position > currentPosition;
        if (currentPosition != -1) {
            if (next) {
                indicators.moveNext(position);
            } else {
                indicators.movePrevious(position);

            }
        }
        // Scrolling stays locked until message 9 unlocks it, which keeps another swipe from
        // starting during the switch.
        viewPager.setScrollEnabled(false);
        handler.sendMessageDelayed(handler.obtainMessage(9), 300);
        currentPosition = position;
        precacheAround(position);
        // Only forward arrival at the last index counts. With 5 items, moving from 3 to 4 triggers
        // it. A single page never does.
        if (adapter.getCount() > 1 && position == adapter.getCount() - 1 && next) {
            onReachLastPage();
        }
        // Subclass hook, run after currentPosition and precaching are updated.
        onPageChanged(position);
    }

    private void showGuide() {
        LivingLog.logArgs(TAG, "showGuide:mHasSwitchGuided:", hasSwitchGuided);
        // Skips both when guiding is finished and when a guide view is already attached.
        if (!hasSwitchGuided && !isGuideShowing()) {
            mainHandler.removeCallbacks(guideRunnable);
            boolean hasGuide = DetailGuideView.hasGuided("tag_double_click");
            LivingLog.logArgs(TAG, "showGuide:hasGuided:", hasGuide);
            // The guide was seen in an earlier session, so it is marked done without scheduling.
            if (hasGuide) {
                hasSwitchGuided = true;
                return;
            }
            mainHandler.postDelayed(guideRunnable, 5000);
        }
    }

    protected void setupPages(ArrayList<? extends Parcelable> feeds, int initIndex) {
        // Callback and initial index are set before the data, and the page listener is added only
        // after the initial item is set.
        adapter.setCallback(this);
        viewPager.setAdapter(adapter);
        adapter.setInitIndex(initIndex);
        adapter.setData(feeds);
        viewPager.setCurrentItem(initIndex);
        viewPager.addOnPageChangeListener(this);
        // One indicator per feed, starting at initIndex.
        int indicatorNum = Utils.getSize(feeds);
        indicators.init(indicatorNum, initIndex);

    }

    private int getLayoutId() {
        return R.layout.bp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ViewGroup container = (ViewGroup) findViewById(R.id.a6x);
        pageView = createPageView();
        pageView.init(this, getPageLayoutId());
        // The page view and the guide runnable share container R.id.a6o.
        pageView.setContainer((ViewGroup) findViewById(R.id.a6o));
        pageView.setPageCallback(this);
        pageView.setCommentsView((VideoCommentsView) findViewById(R.id.e60));
        registerPageView(pageView);
        container.addView(pageView.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager = (VerticalViewPager) findViewById(R.id.eew);
        // The single page view lies over the pager instead of being one of its pages.
        viewPager.setOverlayView(pageView.getView());
        viewPager.setLoopEnabled(false);
        viewPager.setPageStarted(false);
        indicators = (VideoPagerIndicators) findViewById(R.id.ca6);
        // Seeded from the stored guide record, so a user who has already seen the guide never has
        // it scheduled.
        hasSwitchGuided = DetailGuideView.hasGuided("tag_double_click");
        // Called last, once pageView, viewPager and indicators exist for the subclass to use.
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // The handler is static, so a pending guide would otherwise still run after this activity
        // is gone.
        mainHandler.removeCallbacks(guideRunnable);
        super.onDestroy();
    }


}
