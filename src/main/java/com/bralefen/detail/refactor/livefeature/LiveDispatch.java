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
}
