package com.bralefen.profile.me;

/**
 * A home tab page the home tells about its state.
 */
public interface MeFragmentListener {
    /** Whether the page's list may be pulled to refresh. */
    void setPullEnabled(boolean enabled);

    /** The user's noble state changed. */
    void onNobleStateChanged();
}
