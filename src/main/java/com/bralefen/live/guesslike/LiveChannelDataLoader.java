package com.bralefen.live.guesslike;

import android.content.Context;

/** Loads a channel's lives for the screen that pages through them. */
public class LiveChannelDataLoader {
    /** What the loader asks of the screen. */
    public interface ChannelLoadHelper {
        /** The screen reached the end of what is loaded: load the next page. */
        void onLoadMore();

        /** The channel has no lives. */
        void onEmptyCallback();

        Context getContext();

        /** Whether the lives show as cards. */
        boolean shouldShowCard();
    }
}
