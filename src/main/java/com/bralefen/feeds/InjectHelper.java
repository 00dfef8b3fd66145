package com.bralefen.feeds;

/**
 * Where the feeds module finds the app's side of it.
 */
public final class InjectHelper {
    public static final InjectHelper INSTANCE = new InjectHelper();

    private FeedsInterface feedsInterface;

    public void inject(FeedsInterface feedsInterface) {
        this.feedsInterface = feedsInterface;
    }
}
