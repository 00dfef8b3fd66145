package com.bralefen.effvideo;

/** What the recorder's control page asks of the page that records: its buttons and whether to show them. */
public interface LiveControlListener {
    boolean shouldShowSwitchCamera();

    void onSwitchCameraClick();

    void onDeleteClick();

    boolean shouldHideDelete();

    boolean shouldShowDelete();
}
