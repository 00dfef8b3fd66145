package com.bralefen.detail.refactor.livefeature;

import com.bralefen.detail.refactor.LayoutDispatchBase;
import com.bralefen.detail.refactor.ModeListener;
import com.bralefen.detail.refactor.ModeStateMatch;
import com.bralefen.detail.refactor.livefeature.proom.view.ProomInfoView;
import com.bralefen.detail.refactor.livefeature.proom.view.ProomView;
import com.bralefen.proom.ProomStateGetter;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.PlayView;

import android.view.ViewGroup;

import cn.ruzuo.hj.R;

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

    /** Clean mode (the mode shown, display): the room's overlay (header, chat, bottom bar) hides; leaving it, it comes back. */
    @Override
    public void setDisplay(boolean display) {
        super.setDisplay(display);
        if (playView != null) {
            for (int id : new int[]{R.id.efm, R.id.cfx, R.id.cfv}) {
                android.view.View view = playView.findViewById(id);
                if (view != null) {
                    view.setVisibility(display ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
                }
            }
        }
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

    /** The party room shown, once the room's sync turned the live into one. */
    private LivePRoomNew proom;

    /** A live the sync turned into a party room (its feed's publicroominfo): the state takes the room, its view and info bar go on the play view's stage (ck6) and its owner's edits reach it. */
    @Override
    public void onMultiSync(MultiSyncData data) {
        super.onMultiSync(data);
        if (proom != null || liveFeed == null || !liveFeed.isPRoom || liveFeed.publicroominfo == null || !(playView instanceof PlayView)) {
            return;
        }
        stateBean.onProomInfoChanged(liveFeed.publicroominfo);
        com.bralefen.bean.feed.PRoomBean bean = stateBean.getPRoomBean();
        ViewGroup stage = playView.findViewById(R.id.ck6);
        ProomView view = new ProomView(stage.getContext());
        ProomInfoView info = new ProomInfoView(stage.getContext());
        stage.addView(view);
        stage.addView(info);
        view.setName(bean.prname);
        view.setAvatar(bean.avatar);
        view.setCover(bean.cover);
        view.setBackgroundImage(bean.background);
        info.setRoomName(bean.prname);
        proom = new LivePRoomNew(liveFeed, bean, view, info);
        stateBean.setOnPRoomDataChangeListener(proom.pRoomDataChangeListener);
        ProomStateGetter.getInstance().setInProom(true);
        ((PlayView) playView).proomViewsGroup.refreshLayout();
    }
}
