package com.bralefen.detail.refactor.livefeature;

import com.bralefen.detail.refactor.LayoutDispatchBase;
import com.bralefen.detail.refactor.ModeListener;
import com.bralefen.detail.refactor.ModeStateMatch;

/** The layout of a live (or a party room): its state is a LiveStateBean. */
public class LiveDispatch extends LayoutDispatchBase {
    private final LiveStateBean stateBean = new LiveStateBean();

    public LiveDispatch(ModeListener modeListener) {
        super(modeListener);
    }

    @Override
    public ModeStateMatch.State getModeState() {
        return ModeStateMatch.State.LIVE;
    }

    @Override
    public LiveStateBean getStateBean() {
        return stateBean;
    }

    /** The layout of a landscape video over the play view's groups; null while the video is not landscape. */
    private LivePKBase live;

    /** A landscape video is laid out by a LiveLandVideoPort: in portrait, or split evenly when the screen is landscape. */
    @Override
    public void setVideoLand(boolean videoLand) {
        super.setVideoLand(videoLand);
        if (!videoLand || !(playView instanceof com.prinono.zego.PlayView)) {
            live = null;
            return;
        }
        if (live == null) {
            live = new LiveLandVideoPort();
            live.bind((com.prinono.zego.PlayView) playView);
            live.onStateBeanChanged(stateBean);
            live.onPlayingChanged(playing);
        }
        applyLiveLayout();
    }

    @Override
    public void setWatchLand(boolean watchLand) {
        super.setWatchLand(watchLand);
        applyLiveLayout();
    }

    /** Lays the play view's groups (as they are now) out for the screen. */
    private void applyLiveLayout() {
        if (live == null || !(playView instanceof com.prinono.zego.PlayView)) {
            return;
        }
        live.bind((com.prinono.zego.PlayView) playView);
        if (stateBean.watchLand) {
            live.applyLandSplitLayout();
        } else {
            live.applyPortalLayout();
        }
    }

    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        if (live != null) {
            live.onPlayingChanged(true);
            live.onPlayerStateChanged(true);
        }
    }

    @Override
    public void onQuit(int quitType, String quitText) {
        super.onQuit(quitType, quitText);
        if (live != null) {
            live.liveEnded = true;
            live.onPlayingChanged(false);
        }
    }
}
