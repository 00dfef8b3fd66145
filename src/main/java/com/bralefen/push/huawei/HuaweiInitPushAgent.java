/*
 * Fetches a Huawei push token on a background thread and passes the result to one registered
 * PushInitObserver. Set the observer before the token request finishes, because the result is only
 * delivered through that field. initPush starts the request with the app-wide context.
 * isSystemPush2 is a separate check that combines the installed HMS Core version code, an EMUI API
 * level system property, a push feature switch and the SDK level. A non-null token leads to
 * onPushInitSuccess; a null token or an ApiException leads to onPushInitFailed.
 */
package com.bralefen.push.huawei;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.didiglobal.booster.instrument.ShadowThread;
import com.bralefen.env.AppEnvLite;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.push.core.BralefenPushUtils;
import com.bralefen.push.core.PushInitObserver;
import com.bralefen.utils.LivingLog;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import java.lang.reflect.Method;

public class HuaweiInitPushAgent {

    /**
     * Holds the receiver of the token outcome. When it is null, results are only logged, though a
     * null token is still reported as a push error.
     */
    private PushInitObserver pushInitObserver;

    /**
     * 获取华为PUSH TOKEN
     */
    public void requestPushToken(Context context) {

        // HmsInstanceId.getToken is a synchronous call, so it runs on a new thread rather than the
        // caller's. The passed context only decides whether the call happens; the app id and token
        // are read through AppEnvLite's context.
        Thread thread = new Thread("\u200bcom.bralefen.push.huawei.HuaweiInitPushAgent$1") {
            @Override
            public void run() {
                try {
                    // When the context is not an Application, no token is requested and the
                    // observer is never called.
                    if (context instanceof Application) {
                        String appId = AGConnectServicesConfig.fromContext(AppEnvLite.getContext()).getString("client/app_id");
                        String token = HmsInstanceId.getInstance(AppEnvLite.getContext()).getToken(appId, "HCM");
                        Log.i("HuaweiInitPushAgent", "get token:" + token);
                        Log.i("HuaweiInitPushAgent", "get appId:" + appId);
                        LivingLog.log("HuaweiInitPushAgent", "get token 2 " + token);
                        // A null token is passed on too; setCurrentToken2 turns it into a failure.
                        setCurrentToken2(token);
                    }
                } catch (ApiException e) {
                    Log.e("HuaweiInitPushAgent", "get token failed, " + e);
                    LivingLog.error("HuaweiInitPushAgent", "get token failed, " + e);
                    if (pushInitObserver != null) {
                        pushInitObserver.onPushInitFailed("init huawei push failed");
                    }
                }
            }
        };
        ShadowThread.setThreadName(thread, "\u200bcom.bralefen.push.huawei.HuaweiInitPushAgent");
        thread.start();
    }

    /**
     * 初始化推送
     */
    public void initPush(boolean isYouke2) {
        LivingLog.log("HuaweiInitPushAgent", "init() called with: isYouke = [" + isYouke2 + "]");
        requestPushToken(AppEnvLite.getContext());
    }

    /**
     * 是否使用系统推送：需开启华为推送，且设备支持HMS
     */
    public boolean isSystemPush2() {
        boolean isSystemPush = isHwIdVersionSupported() && isHuaweiEmui();
        LivingLog.log("HuaweiInitPushAgent", "isSystemPush() called isSystemPush " + isSystemPush);
        boolean canUseHuaweiPush = BralefenPushUtils.isHuaweiPushEnabled();
        // All checks must hold: HMS Core version, EMUI level, the feature switch and an SDK level
        // above 15.
        boolean sdkCorrect = Build.VERSION.SDK_INT > 15;
        if (isSystemPush && canUseHuaweiPush && sdkCorrect) {
            return true;
        }
        return false;
    }

    public void setCurrentToken2(String token) {
        LivingLog.log("HuaweiInitPushAgent", "setCurrentToken() called with: token = [" + token + "]");
        // Only a non-null token counts as success. A null token notifies failure and also files a
        // push error report, whether or not an observer is set.
        if (token != null) {
            if (pushInitObserver != null) {
                pushInitObserver.onPushInitSuccess(token);
            }
        } else {
            if (pushInitObserver != null) {
                pushInitObserver.onPushInitFailed("init huawei push failed");
            }
            WarningReportService.instance.reportPushError("huawei", -1, "token=null");

        }

    }

    /**
     * The background thread reads this field when the token arrives, so a later call replaces the
     * receiver for any request still running.
     */
    public void setPushInitObserver2(PushInitObserver pushInitObserver2) {
        LivingLog.log("HuaweiInitPushAgent", "setPushInitObserver() called with: observer = [" + pushInitObserver2 + "]");
        this.pushInitObserver = pushInitObserver2;
    }

    /**
     * 判断当前华为设备是否安装了EMUI
     */
    private boolean isHuaweiEmui() {
        boolean isGeZheng1 = false;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // Reads the ro.build.hw_emui_api_level property through SystemProperties.get by
            // reflection. Any failure, including an empty or non-numeric value, leaves the result
            // false.
            isGeZheng1 = Integer.parseInt((String) method.invoke(clazz,
                    "ro.build.hw_emui_api_level")) > 0;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return isGeZheng1;
    }

    /**
     * 判断HMS Core(com.huawei.hwid)是否达到最低可用版本
     */
    private boolean isHwIdVersionSupported() {
        PackageManager packageManager = AppEnvLite.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null) {
                // Only a versionCode above 20503300 counts. A missing package returns false.
                return packageInfo.versionCode > 20503300;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


}
