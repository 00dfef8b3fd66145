package com.bralefen.detail.refactor.gamefeature;

import com.bralefen.detail.refactor.BaseStateBean;
import com.bralefen.detail.refactor.LayoutDispatchBase;
import com.bralefen.detail.refactor.ModeListener;
import com.bralefen.detail.refactor.ModeStateMatch;

/** The layout of a game live: the game's own view takes the screen, the chat goes on under it. */
public class GameDispatch extends LayoutDispatchBase {
    private final BaseStateBean stateBean = new BaseStateBean();

    public GameDispatch(ModeListener modeListener) {
        super(modeListener);
    }

    @Override
    public ModeStateMatch.State getModeState() {
        return ModeStateMatch.State.GAME;
    }

    @Override
    public BaseStateBean getStateBean() {
        return stateBean;
    }
}
