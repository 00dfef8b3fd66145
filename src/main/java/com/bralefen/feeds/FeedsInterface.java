package com.bralefen.feeds;

/**
 * What the feeds module asks of the app around it.
 */
public interface FeedsInterface {
}
