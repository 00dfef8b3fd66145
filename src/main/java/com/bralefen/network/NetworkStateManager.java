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

    /** Takes the screen off the bus (one never registered is let be). */
    public void unregister(Object observer) {
        if (EventBusManager.getInstance().getEventBus().isRegistered(observer)) {
            EventBusManager.getInstance().getEventBus().unregister(observer);
        }
    }

    /** NetWorkBean.state: no network, mobile data, Wi-Fi. */
    public static final int STATE_NONE = 0;
    public static final int STATE_MOBILE = 1;
    public static final int STATE_WIFI = 2;

    /** The state of the active network now. */
    public NetWorkBean getNetWorkBean(android.content.Context context) {
        NetWorkBean bean = new NetWorkBean();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            bean.state = STATE_NONE;
        } else {
            bean.state = info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
        }
        return bean;
    }
}
