package com.bralefen.pk.dialog;

/** Hears the live mode preview: the chosen mode (0 video, 1 audio, 2 ar) and its closing. */
public interface OnVirtualLiveSelectListener {
    void onSelected(int whichOne);

    void onDismiss();
}
