package com.bralefen.detail.refactor.livefeature.proom.collection.mycollectproom;

/**
 * Posted on the event bus when a party room's collected state changes: whether it is collected now.
 */
public class ProomCollectEventBusBean {
    public boolean isCollect;
}
