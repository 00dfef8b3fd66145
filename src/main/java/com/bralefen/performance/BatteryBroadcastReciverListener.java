package com.bralefen.performance;

/** Told when the battery's health turns overheated or good again, and when its level turns low or high. */
public interface BatteryBroadcastReciverListener {
    /** isGood false: overheated. */
    void onOverheatChanged(boolean isGood);

    /** isHigh false: the level is low. */
    void onLowBatteryChanged(boolean isHigh);
}
