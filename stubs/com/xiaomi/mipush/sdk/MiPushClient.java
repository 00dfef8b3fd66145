// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves. Push is
// usable only where `supported` is set; registerPush gives `regId` (null: it failed).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static boolean supported;
    public static String regId = "xiaomi-regid";

    public static boolean shouldUseMIUIPush(Context context) {
        return supported;
    }

    public static String registerPush(Context context, String appId, String appKey) {
        return regId;
    }
}
