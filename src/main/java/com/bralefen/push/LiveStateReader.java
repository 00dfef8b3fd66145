package com.bralefen.push;

/**
 * Reads the live room's state flags that push decisions rest on: whether a live is being
 * watched (WatchesListActivity.isWatching), broadcast (HardLiveActivity.isLiveActive) or its page
 * is open (LiveFragment.isStaticFlagSet()). The broadcasting classes are not in this build yet, so
 * they are read by name; a class that is missing reads as false.
 */
public class LiveStateReader {
    public static boolean isWatching() {
        return com.bralefen.detail.WatchesListActivity.isWatching;
    }

    public static boolean isLiveActive() {
        return read("com.bralefen.live.hard.HardLiveActivity", "isLiveActive");
    }

    public static boolean isInLivePage() {
        try {
            return (Boolean) Class.forName("com.bralefen.live.LiveFragment").getMethod("isStaticFlagSet").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    private static boolean read(String className, String field) {
        try {
            return Class.forName(className).getField(field).getBoolean(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
