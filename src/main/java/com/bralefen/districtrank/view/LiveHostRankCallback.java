package com.bralefen.districtrank.view;

/**
 * Marks a live room screen that the district host-rank views report to. The room's screens
 * (PlayView, LiveFragment) implement it; no member of it is called yet.
 */
public interface LiveHostRankCallback {
}
