package com.bralefen.giftnew;

/**
 * Which platform's gifts the panel shows in the current room (1 the live room's own), and whether
 * the PK platform is skipped; reset when a room is entered.
 */
public class GiftViewPlatFromState {
    public static final int DEFAULT_PLATFORM = 1;
    private static int platform = DEFAULT_PLATFORM;
    private static boolean skipPk;

    public static int getPlatform() {
        return platform;
    }

    public static void setPlatform(int value) {
        platform = value;
    }

    public static boolean isSkipPk() {
        return skipPk;
    }

    public static void setSkipPk(boolean value) {
        skipPk = value;
    }

    public static void reset() {
        platform = DEFAULT_PLATFORM;
        skipPk = false;
    }
}
