package com.bralefen.network;

import com.bralefen.manager.EventBusManager;

/**
 * Screens that want the network's state register here: they are put on the app's bus, where the
 * state is posted as a NetWorkBean.
 */
public class NetworkStateManager {
    private static final NetworkStateManager INSTANCE = new NetworkStateManager();

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    public void register(NetWorkBean.NetWorkObserver observer) {
        if (!EventBusManager.getInstance().getEventBus().isRegistered(observer)) {
            EventBusManager.getInstance().getEventBus().register(observer);
        }
    }

    public void unregister(NetWorkBean.NetWorkObserver observer) {
        if (EventBusManager.getInstance().getEventBus().isRegistered(observer)) {
            EventBusManager.getInstance().getEventBus().unregister(observer);
        }
    }
}
