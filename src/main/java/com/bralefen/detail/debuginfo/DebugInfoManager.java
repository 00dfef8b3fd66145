package com.bralefen.detail.debuginfo;

import com.bralefen.manager.PreferenceManagerLite;

/**
 * Whether the live room shows its debug panel (the developer setting "debug_info_enabled", read when a room
 * starts), and how the panel writes its lines: keys padded to one width, then values.
 */
public class DebugInfoManager {
    public static final String PREF_ENABLED = "debug_info_enabled";
    private static boolean enabled;

    public static void init() {
        enabled = PreferenceManagerLite.getBooleanPref(PREF_ENABLED, false);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String formatKey(String key) {
        return String.format("%-14s", key == null ? "" : key);
    }

    public static String formatValue(String value) {
        return value == null ? "" : value;
    }

    private static String liveUid, liveId;

    /** The live the debug panel tells of: its host and id. */
    public static void updateLive(String uid, String liveId) {
        liveUid = uid;
        DebugInfoManager.liveId = liveId;
    }
}
