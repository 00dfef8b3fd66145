// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves. Push is supported
// only where `supported` is set; turnOnPush answers `state` (0: on, with `regId`).
package com.vivo.push;

import android.content.Context;

public class PushClient {
    public static boolean supported;
    public static int state;
    public static String regId = "vivo-regid";
    private static final PushClient instance = new PushClient();

    public static PushClient getInstance(Context context) {
        return instance;
    }

    public boolean isSupport() {
        return supported;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(state);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return state == 0 ? regId : null;
    }
}
