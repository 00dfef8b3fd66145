package com.bralefen.base;

/**
 * The start-up work that runs off the main thread (BaseApplication.run); TAG names it in the log.
 */
public class InitService {
    public static final String TAG = "InitService";
}
