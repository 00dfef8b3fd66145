package com.bralefen.virtualimage;

import java.util.List;

/** The virtual image's wears changed (their ids). */
public interface OnVirtualLiveListener {
    void onWearsChanged(List<String> list);
}
