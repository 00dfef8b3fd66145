package com.bralefen.detail.uicontrol;

/** Whether the room's overlay is hidden, read through the bottom bar's hide control it follows. */
public class PlayUIHideControl {
    private PlayBottomHideControl bottomControl;
    private boolean uiHidden;

    public void setBottomHideControl(PlayBottomHideControl control) {
        bottomControl = control;
    }

    public boolean isUiHidden() {
        return uiHidden;
    }
}
