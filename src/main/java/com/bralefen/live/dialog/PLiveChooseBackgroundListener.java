package com.bralefen.live.dialog;

import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;

/** The host chose an audio live's background. */
public interface PLiveChooseBackgroundListener {
    void onBackgroundSelected(PRoomBackgroundBean bean);

    /** The dialog went (after a choice, if one was made). */
    void onCloseDialog();
}
