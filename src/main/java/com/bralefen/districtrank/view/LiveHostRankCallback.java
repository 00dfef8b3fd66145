package com.bralefen.districtrank.view;

/**
 * A live room screen that the district host-rank views report to. The room's screens
 * (PlayView, LiveFragment) implement it; no member of it is called yet.
 */
public interface LiveHostRankCallback {
    /** Whether the screen is the anchor's own (false for a viewer). */
    default boolean isAnchor() {
        return false;
    }

    /** The anchor's district rank changed. */
    default void onHostRankUpdated() {
    }

    /** A host-rank entry was tapped: its uid and its link. */
    default void onHostRankClick(String uid, String url) {
    }

    /** Whether the screen shows the host-rank views now. */
    default boolean canShowHostRank() {
        return true;
    }
}
