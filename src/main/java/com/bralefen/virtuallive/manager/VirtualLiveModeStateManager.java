package com.bralefen.virtuallive.manager;

import com.bralefen.manager.PreferenceManagerLite;

/**
 * Keeps the mode the user chose for a link (live and link id), so the link comes back in it.
 */
public class VirtualLiveModeStateManager {
    private static final String KEY = "virtual_live_mode_state";

    public static void saveModeState(String mode, String liveId, String linkId) {
        PreferenceManagerLite.putStringPref(KEY, liveId + "|" + linkId + "|" + mode);
    }

    /** The mode kept for this live and link, or null. */
    public static String getModeState(String liveId, String linkId) {
        String kept = PreferenceManagerLite.getStringPref(KEY);
        String prefix = liveId + "|" + linkId + "|";
        return kept != null && kept.startsWith(prefix) ? kept.substring(prefix.length()) : null;
    }
}
