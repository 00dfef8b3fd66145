package com.bralefen.live.largesubtitle;

/** The screen that shows the chat in large text: it lays its views out for it and back. */
public interface LargeSubtitleCallback {
    void onShowLargeSubtitle();

    void onHideLargeSubtitle();
}
