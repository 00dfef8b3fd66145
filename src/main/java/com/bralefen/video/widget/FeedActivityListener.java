package com.bralefen.video.widget;

import android.view.View;

import androidx.annotation.Nullable;

import com.bralefen.bean.feed.BaseFocusFeed;

/**
 * An activity that hosts feed lists and acts on what the user does to a feed. Each action has a
 * default that ignores it, for activities that don't take it up.
 */
public interface FeedActivityListener {
    /** A focus feed was tapped; shareView is the view it was tapped on. */
    default void onFocusFeedClicked(BaseFocusFeed feed, @Nullable View shareView) {
    }

    /** The live feed shown in the floating window changed. */
    default void updateLiveWindow(BaseFocusFeed liveFeed) {
    }

    /** A voice feed is to play in the activity's voice player; lottieClick is the view tapped. */
    default void showFeedVoice(BaseFocusFeed feed, @Nullable View lottieClick) {
    }

    /** The voice feed in the player changed. */
    default void updateFeedVoice(BaseFocusFeed feed) {
    }

    /** A post's text was tapped; v is the view tapped. */
    default void onContentClick(BaseFocusFeed feed, @Nullable View v) {
    }

    /** A voice post started playing in a list. */
    default void onVoicePlay(BaseFocusFeed feed) {
    }
}
