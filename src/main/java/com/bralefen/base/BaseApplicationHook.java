package com.bralefen.base;

/**
 * Whether BaseApplication runs its start-up in this process: it always does.
 */
public class BaseApplicationHook {
    public static boolean shouldInit() {
        return true;
    }
}
