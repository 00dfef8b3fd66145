// Stand-in for the OPPO/Heytap push SDK (com.heytap.msp.push), which no registry serves. Push is
// supported only where `supported` is set; register answers through the callback with
// `registerCode` and, on 0, `registerId`.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static boolean supported;
    public static int registerCode;
    public static String registerId = "oppo-regid";

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return supported;
    }

    public static void requestNotificationPermission() {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        callback.onRegister(registerCode, registerCode == 0 ? registerId : "register failed");
    }
}
