package com.bralefen.feeds;

/**
 * The app's side of the feeds module, handed to it at start through InjectHelper.
 */
public final class FeedsInterfaceImpl implements FeedsInterface {
    public static final FeedsInterfaceImpl INSTANCE = new FeedsInterfaceImpl();
}
