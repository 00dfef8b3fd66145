package com.bralefen.giftnew;

/**
 * Which platform's gifts the panel shows in the current room (1 the live room's own); reset when a
 * room is entered.
 */
public class GiftViewPlatFromState {
    public static final int DEFAULT_PLATFORM = 1;
    private static int platform = DEFAULT_PLATFORM;

    public static int getPlatform() {
        return platform;
    }

    public static void setPlatform(int value) {
        platform = value;
    }

    public static void reset() {
        platform = DEFAULT_PLATFORM;
    }
}
