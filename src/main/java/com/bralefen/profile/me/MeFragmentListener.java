package com.bralefen.profile.me;

/**
 * A home tab page the home tells about its state.
 */
public interface MeFragmentListener {
    /** Whether the page's list may be pulled to refresh. */
    void setPullEnabled(boolean enabled);

    /** The user's noble state changed. */
    void onNobleStateChanged();

    /** The page's list goes back to its top (BaseFragment's scrollToTop for the app's pages). */
    void scrollToTop();

    /** The profile's header stuck to the top, or came loose. */
    default void onStickStateChanged(boolean isSticked) {
    }

    /** The page loads its data again (a page that loads nothing stays as it is). */
    default void refreshData() {
    }
}
