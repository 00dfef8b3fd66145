package com.bralefen.detail.refactor.livefeature.proom.collectionnew;

import com.bralefen.base.BaseFragment;

/**
 * The preview of a followed user's live room inside the focus page.
 */
public class FocusRoomFragment extends BaseFragment {
    /**
     * Stops the preview's video, as when another player takes over; the preview shows no video
     * until the live room's player is in the build.
     */
    public void pauseVideo() {
    }
}
