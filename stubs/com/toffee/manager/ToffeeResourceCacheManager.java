// Stand-in for the Toffee camera SDK's resource cache, which no registry serves: nothing to cache.
package com.toffee.manager;

public class ToffeeResourceCacheManager {
    private static final ToffeeResourceCacheManager INSTANCE = new ToffeeResourceCacheManager();

    public static ToffeeResourceCacheManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
