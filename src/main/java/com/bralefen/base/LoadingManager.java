package com.bralefen.base;

/**
 * The loading and failure states of a page.
 */
public class LoadingManager {
    /**
     * Told when the user asks to load a failed page again.
     */
    public interface LoadingRetryCallback {
        void onRetry();
    }
}
