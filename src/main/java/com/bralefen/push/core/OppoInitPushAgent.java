/*
 * Registers the device with the Heytap push SDK and receives the SDK's callbacks, turning them
 * into PushInitObserver success or failure calls and error reports. register checks the vendor
 * preference and SDK support, builds the key and secret config, and hands this object to
 * HeytapPushManager as the callback, so onRegister later delivers the register id. The observer
 * must be set before register, because register calls it on failure and its finally block throws
 * when it is null. The other callbacks only log their codes.
 */
package com.bralefen.push.core;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.bralefen.env.AppEnvLite;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.utils.LivingLog;

class OppoInitPushAgent implements ICallBackResultService {


    private static final String TAG = "OppoInitPushAgent";
    private PushInitObserver pushObserver;
    private String registerId;

    /**
     * Initialises the SDK before asking whether push is supported, so every support check also
     * runs init.
     */
    private boolean isOppoPushSupported()
    {
        HeytapPushManager.init(AppEnvLite.getContext(), false);
        return HeytapPushManager.isSupportPush();
    }


    /**
     * 创建oppo推送配置文件
     */
    public OppoPushConfig createOppoConfig(boolean isYouke)
    {
        // Returns the same config whatever isYouke is.
        return new OppoPushConfig("", "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
    }

    public void register(boolean isYouke)
    {
        LivingLog.log(TAG, String.format("init isYouke:%b", isYouke));
        try {
            // Both the preference and SDK support must hold; if either fails, failure is reported
            // at once and register is not called.
            if (BralefenPushUtils.isOppoPushEnabled() && isOppoPushSupported()) {
                OppoPushConfig oppoConfig = createOppoConfig(isYouke);
                LivingLog.log("初始化注册", "调用register接口");
                HeytapPushManager.register(AppEnvLite.getContext(), oppoConfig.getAppKey(), oppoConfig.getAppSecret(), this);
            }
            else
            {
                LivingLog.error(TAG, "OppoInitPushAgent Init is not isSupportPush!!!");
                pushObserver.onPushInitFailed("this device can't use this Oppo Push sdk");
            }
        } catch (Exception e) {
            pushObserver.onPushInitFailed("this device can't use this Oppo Push sdk");
            WarningReportService.instance.reportPushError("oppo", -1, e.getMessage());
            LivingLog.error(TAG, String.format("OppoInitPushAgent init=> register failed exception:%s ", e.getMessage()), e);
        }
        finally {
            // Runs on every path, success included, so a missing observer always ends in a
            // RuntimeException.
            if(pushObserver == null){
                throw new RuntimeException("OppoInitPushAgent mPushInitObserver == null!!!");
            }
        }
    }

    public synchronized boolean isOppoPushAvailable()
    {
        // A support check that throws counts as unsupported; the preference is still read and
        // logged.
        boolean isSupport = false;
        boolean isPushOn = false;
        try {
            isSupport = isOppoPushSupported();
        } catch (Exception e) {
            e.printStackTrace();
        }

        isPushOn = BralefenPushUtils.isOppoPushEnabled();

        LivingLog.logFormat(TAG, "PushManager.isSupportPush():%b,BralefenPushUtils.getOppoPushConfig():%b", isSupport, isPushOn);
        return isSupport && isPushOn;
    }

    public void setPushInitObserver(PushInitObserver pushInitObserver)
    {
        this.pushObserver = pushInitObserver;
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
        // Code and status both 0 mean normal; anything else is logged as an error.
        if (code == 0 && status == 0) {
            LivingLog.logFormat(TAG,"通知状态正常", "code=" + code + ",status=" + status);
        } else {
            LivingLog.error(TAG,"通知状态错误 code=" + code + ",status=" + status);
        }
    }

    @Override
    public void onGetPushStatus(int code, int status) {
        if (code == 0 && status == 0){
            LivingLog.logFormat(TAG,"Push状态正常", "code=" + code + ",status=" + status);
        } else {
            LivingLog.error(TAG,"Push状态错误 code=" + code + ",status=" + status);
        }
    }

    @Override
    public void onRegister(int code, String registerId) {
        // Code 0 keeps the register id and passes it to the observer. Other codes pass the
        // registerId argument to onPushInitFailed and report the code in a warning.
        if (code == 0) {
            LivingLog.log(TAG,"注册成功 registerId:" + registerId);
            this.registerId = registerId;
            if(pushObserver != null){
                pushObserver.onPushInitSuccess(registerId);
            }
        } else {
            LivingLog.error(TAG,"注册失败 code=" + code + ",msg=" + registerId);
            if(pushObserver != null){
                pushObserver.onPushInitFailed(registerId);
            }
            WarningReportService.instance.reportPushError("oppo", code, registerId);
        }
    }

    @Override
    public void onSetPushTime(int i, String s) {
        LivingLog.log("SetPushTime", "code=" + i + ",result:" + s);
    }

    @Override
    public void onUnRegister(int code) {
        if (code == 0) {
            LivingLog.log(TAG,"注销成功 code=" + code);
        } else {
            LivingLog.error(TAG,"注销失败 code=" + code);
        }
    }

}
