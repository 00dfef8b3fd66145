package com.engine.manager;

/**
 * One image host's counts, kept by OkHttpImageNetStatusManager and saved as JSON: requests in all,
 * failed ones, and ones slower than the configured delay.
 */
public class ImageHostInfo {
    public int total;
    public int failed;
    public int delay;
}
