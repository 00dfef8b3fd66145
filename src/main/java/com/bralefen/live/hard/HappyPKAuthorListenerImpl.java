package com.bralefen.live.hard;

import com.bralefen.dispatch.H5HappyPkPositionEventBus;
import com.bralefen.manager.EventBusManager;
import com.bralefen.link.LinkPkAuchorManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.linkutils.LinkPkManager;

/**
 * The anchor's listener of a link PK: when the anchor leaves the PK, the PK is ended on the server,
 * and the happy-PK web page is placed again over the room.
 */
public class HappyPKAuthorListenerImpl implements LinkPkManager.OnLinPkListener {
    private final LianmaiPkManager manager;

    /** manager: the broadcast (its link-PK manager ends the PK). */
    public HappyPKAuthorListenerImpl(LianmaiPkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPkExit(boolean byUser) {
        LinkPkAuchorManager linkPkManager = manager.getLinkPkAuchorManager();
        if (byUser && linkPkManager != null && linkPkManager.isInPk()) {
            linkPkManager.endPk();
        }
        EventBusManager.getInstance().getEventBus().post(new H5HappyPkPositionEventBus());
    }
}
