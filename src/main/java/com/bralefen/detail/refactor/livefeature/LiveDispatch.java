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
