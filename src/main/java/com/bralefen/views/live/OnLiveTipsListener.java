package com.bralefen.views.live;

/** What the tips beside the host's tools entry ask of the live screen and tell it. */
public interface OnLiveTipsListener {
    /** A tip may show now (the tools are not open). */
    boolean canShow();

    void onTipClick();

    void onGuideTipChanged(boolean showing);

    void onNoticeTipChanged(boolean showing);

    void onTaskTipChanged(boolean showing);

    void onTaskTipClick();

    /** Places the tips under the tools entry. */
    void adjustPosition();

    void onGuideTipClick();
}
