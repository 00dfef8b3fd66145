package com.bralefen.video.callback;

import com.bralefen.detail.view.DetailGuideView;

/** What a detail page view asks of the screen that pages it. */
public interface PageCallback {
    int getPageCount();

    /** The page's video started (its first frame): its loading goes. */
    void onPageStart();

    /** The page's video played to its end. */
    void onPageEnd();

    boolean isLocked();

    void close();

    void disableScroll();

    void enableScroll();

    boolean isScrolling();

    void updateIndicatorVisibility();

    void cancelGuide();

    void postGuide();

    boolean isGuideShowing();

    DetailGuideView getGuideView();

    void setGuideView(DetailGuideView view);
}
