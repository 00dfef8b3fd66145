package com.prinono.zego.lianmaipk.callback;

import android.graphics.Rect;

/** A cover over one side of the link-PK's video: whose side it is and where it lies. */
public interface LianmaiPkVideoCoverController {
    /** The uid of the anchor whose side it covers. */
    String getUid();

    Rect getCoverRect();
}
