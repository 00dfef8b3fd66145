package com.bralefen.h5plugin;

/** Told by H5RetryDialog when the user asks to load the failed url again. */
public interface H5RetryListener {
    void onRetry(String url);
}
