package com.bralefen.profile.me;

/**
 * A screen that holds the "no works yet" pop-up of the me page.
 */
public interface NoWorkPopManager {
    void dismissNoWorkPop();

    void ensureNoWorkPop();
}
