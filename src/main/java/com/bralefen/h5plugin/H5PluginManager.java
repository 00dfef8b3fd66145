package com.bralefen.h5plugin;

import com.bralefen.manager.PreferenceManagerLite;

/**
 * The room's web plugins (pages the room shows over the live).
 */
public class H5PluginManager {
    static final String PREF_ENABLED = "h5_plugin_enabled";

    /** Whether the room shows web plugins (on unless the cloud config turned them off). */
    public static boolean isEnabled() {
        return PreferenceManagerLite.getBooleanPref(PREF_ENABLED, true);
    }
}
