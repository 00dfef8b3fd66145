package com.bralefen.detail.refactor.livefeature.link;

import com.prinono.zego.linkutils.LinkPkManager;

/** Makes the listener of a link PK of the given type. */
public interface LinkPKListenerFactory {
    LinkPkManager.OnLinPkListener create(int pkType);
}
