package com.bralefen.detail.refactor.livefeature.proom.manager;

/** The broadcast screen's listener for the party room's orders: told when they change. */
public interface HardLivePartyRoomOrderListener {
    void onOrderChanged();
}
