/*
 * Wraps the vivo PushClient. It reports whether the device supports vivo push and the app has it
 * enabled, turns push on, and hands the resulting register ID or error to one observer.
 * setObserver must be called before init, because init and startInit both throw a RuntimeException
 * from their finally blocks when no observer is set. Results arrive from the PushClient listener,
 * and errors are also reported to WarningReportService under "vivo".
 */
package com.bralefen.push.core;

import com.bralefen.env.AppEnvLite;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.utils.LivingLog;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoInitPushAgent {
    private static final String TAG = VivoInitPushAgent.class.getSimpleName();
    private PushInitObserver<String> observer;
    /**
     * Register ID read from PushClient after a successful turnOnPush; it is null until then.
     */
    private String registerId;

    VivoInitPushAgent() {
    }

    public void setObserver(PushInitObserver<String> observer) {
        this.observer = observer;
    }

    /**
     * Both the client's isSupport and the app-side switch must be true. An exception from
     * PushClient is logged and counts as unsupported.
     */
    public synchronized boolean isPushSupported() {
        boolean isSupportPush = false;
        try {
            isSupportPush = PushClient.getInstance(AppEnvLite.getContext()).isSupport();
        } catch (Exception e) {
            String message = e.getLocalizedMessage();
            LivingLog.error(TAG, message);
        }
        boolean pushEnabled = BralefenPushUtils.isVivoPushEnabled();
        return isSupportPush && pushEnabled;
    }

    public VivoPushConfig buildPushConfig(boolean isYoke) {
        String appId = "";
        String appKey = "YOUR_VIVO_APP_KEY";
        String appSecret = "YOUR_VIVO_APP_SECRET";

        VivoPushConfig vivoPushConfig = new VivoPushConfig(appId, appKey, appSecret);
        return vivoPushConfig;
    }

    /**
     * A turnOnPush state of 0 means success. Any other state goes to onPushInitFailed as its
     * decimal string and is reported with that code.
     */
    private void startInit(boolean isYoke, VivoPushConfig config) {
        try {
            LivingLog.debug("初始化注册", "调用register接口");
            PushClient.getInstance(AppEnvLite.getContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (state != 0) {
                        LivingLog.error(TAG, "注册失败 code=" + state);
                        if (observer != null) {
                            observer.onPushInitFailed(String.valueOf(state));
                        }
                        WarningReportService.instance.reportPushError("vivo", state, "turnOnPush code=" + state);
                    } else {
                        //注册成功
                        registerId = PushClient.getInstance(AppEnvLite.getContext()).getRegId();
                        LivingLog.log(TAG, "注册成功 registerId:" + registerId);
                        if (observer != null) {
                            // A null ID is passed on as a failure rather than as a token.
                            if (registerId == null) {
                                observer.onPushInitFailed("registerId is null");
                            } else {
                                observer.onPushInitSuccess(registerId);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous exception from the client is reported with code -1.
            observer.onPushInitFailed("this device can't use this Vivo Push sdk");
            String errorMessage = e.toString();
            WarningReportService.instance.reportPushError("vivo", -1, errorMessage);
            LivingLog.error(TAG, String.format("VivoInitPushAgent init=> register failed exception:%s ", e.getMessage()), e);
        } finally {
            if (observer == null) {
                throw new RuntimeException("VivoInitPushAgent mPushInitObserver == null!!!");
            }
        }

    }


    /**
     * Called from PushInitManager.initVivo. Whether the device is unsupported or the call throws,
     * the observer gets onPushInitFailed, which makes the manager start BraleFen right away.
     */
    public void init(boolean isYoke) {
        LivingLog.debug(TAG, String.format("init isYouke:%b", isYoke));
        try {
            if (isPushSupported()) {
                VivoPushConfig config = buildPushConfig(isYoke);
                startInit(isYoke, config);
            } else {
                // On an unsupported device push is switched off on the vendor client, and the
                // failure is reported so that the manager falls back to BraleFen.
                PushClient.getInstance(AppEnvLite.getContext()).turnOffPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {

                        LivingLog.error(TAG, "VivoInitPushAgent Init is turnOffPush!!!");
                    }
                });
                LivingLog.error(TAG, "VivoInitPushAgent Init is not isSupportPush!!!");
                // The failure is reported without waiting for the turnOffPush listener, whose
                // callback only logs.
                observer.onPushInitFailed("this device can't use this Vivo Push sdk");
            }
        } catch (Exception e) {
            observer.onPushInitFailed("this device can't use this Vivo Push sdk");
            String errorMessage = e.toString();
            WarningReportService.instance.reportPushError("vivo", -1, errorMessage);
            LivingLog.error(TAG, String.format("VivoInitPushAgent init=> register failed exception:%s ", e.getMessage()), e);
        } finally {
            if (observer == null) {
                throw new RuntimeException("VivoInitPushAgent mPushInitObserver == null!!!");
            }
        }
    }
}
