package com.bralefen.network;

/**
 * The network's state, posted on the app's bus when it changes.
 */
public class NetWorkBean {
    public int state;

    /**
     * A screen that keeps the last network state it was told of.
     */
    public interface NetWorkObserver {
        NetWorkBean getNetWorkBean();
    }
}
