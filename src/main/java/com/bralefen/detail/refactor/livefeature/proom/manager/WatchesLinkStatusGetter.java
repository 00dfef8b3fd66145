package com.bralefen.detail.refactor.livefeature.proom.manager;

/**
 * The watch screen's link-mic state as the party room's order manager reads it: whether the
 * viewer is linking, and a way to put the link views back to not linking.
 */
public interface WatchesLinkStatusGetter {
    void resetLinkViews();

    boolean isLinking();
}
