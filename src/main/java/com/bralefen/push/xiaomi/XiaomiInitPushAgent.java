package com.bralefen.push.xiaomi;

import com.bralefen.env.AppEnvLite;
import com.bralefen.push.core.BralefenPushUtils;
import com.bralefen.push.core.PushInitObserver;
import com.bralefen.utils.LivingLog;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Registers with Xiaomi push where the switch allows it and the phone runs MIUI push; the
 * registration id, or its absence, reaches the observer.
 */
public class XiaomiInitPushAgent {
    private static final String TAG = "XiaomiInitPushAgent";
    private PushInitObserver<String> observer;

    public boolean canUsePush() {
        return BralefenPushUtils.isXiaomiPushEnabled() && MiPushClient.shouldUseMIUIPush(AppEnvLite.getContext());
    }

    public void setObserver(PushInitObserver<String> observer) {
        this.observer = observer;
    }

    public void registerPush(boolean isYouke) {
        LivingLog.log(TAG, "registerPush isYouke:" + isYouke);
        onInitResult(MiPushClient.registerPush(AppEnvLite.getContext(), "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY"));
    }

    /** The registration id (or alias) Xiaomi gave; null is a failure. */
    public void onInitResult(String regId) {
        if (observer == null) {
            return;
        }
        if (regId != null) {
            observer.onPushInitSuccess(regId);
        } else {
            observer.onPushInitFailed("init xiaomi push failed");
        }
    }
}
