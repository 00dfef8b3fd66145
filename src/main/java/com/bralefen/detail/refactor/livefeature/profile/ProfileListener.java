package com.bralefen.detail.refactor.livefeature.profile;

/** What the room does for a profile card's buttons. */
public interface ProfileListener {
    /** Opens the guard panel for that user. */
    void onGuardClick(String uid);

    /** Starts a comment that mentions the user. */
    void onAtUser(String userName);

    /** Leaves the room for that anchor's. */
    void onCloseLive(String authorId);
}
