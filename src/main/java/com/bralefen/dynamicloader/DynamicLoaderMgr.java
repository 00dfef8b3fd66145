package com.bralefen.dynamicloader;

/**
 * Loads the native libraries that are downloaded after install. This build ships none, so there is
 * nothing to load.
 */
public class DynamicLoaderMgr {
    public static void init() {
    }
}
