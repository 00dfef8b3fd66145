/*
 * Sets up the app process and tracks whether the app is in the foreground. attachBaseContext
 * installs multidex and the app environment. onCreate wires the process name, routing, storage,
 * image loading and statistics. In the UI process, the rest of the SDK setup waits for
 * initApplication, which runs at most once and only after the privacy policy is agreed.
 * initApplication hands run() to JobWorker for the heavier setup, registers activity callbacks and
 * a screen-off receiver, and posts message 1 to start push. The background state lives in
 * isBackground and AppEnvLite, and each change starts or cancels randomized timers on mHandler.
 */
package com.bralefen.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import cn.ruzuo.hj.R;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.patronus.Patrons;
import com.rallavel.lib.asocial.auth.JIguangAuthor;
import com.rallavel.lib.tabindiactorlib.TabIndiactorAppEnv;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.engine.imageloader.FrescoImageLoader;
import com.engine.logfile.LogManager;
import com.engine.utils.JSONUtils;
import com.bralefen.base.apm.Matrix;
import com.bralefen.base.disturb.DialogDisturbWatcher;
import com.bralefen.base.monitor.MonitorManager;
import com.bralefen.base.permission.BaseApplicationI;
import com.bralefen.base.permission.PermissionManager;
import com.bralefen.base.permission.dialog.AppListPermissionMgr;
import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.cloudcontrol.CallbackOnlyProcessor;
import com.bralefen.cloudcontrol.ControlManager;
import com.bralefen.cloudcontrol.LocalServerCacheBalance;
import com.bralefen.cloudcontrol.info.ControlDBInfo;
import com.bralefen.cloudcontrol.info.CloudControlState;
import com.bralefen.cover.AdActive;
import com.bralefen.cover.LoadDexActivity;
import com.bralefen.deeplink.BaseDeepLinkManager;
import com.bralefen.dynamicloader.DynamicLoaderMgr;
import com.bralefen.editvideo.sdk.BaseProc;
import com.bralefen.effvideo.LocalVideoManager;
import com.bralefen.embroidered.EmbroideredConstants;
import com.bralefen.env.AppEnvLite;
import com.bralefen.face.facehelper.EmojiHelper;
import com.bralefen.feeds.FeedsInterfaceImpl;
import com.bralefen.host.HostErrorCounter;
import com.bralefen.host.StandByDomain;
import com.bralefen.imchat.api.ImApi;
import com.bralefen.livespan.spankind.communication.MemberJoinGreetResHelper;
import com.bralefen.livespan.spankind.communication.UserLevelResHelper;
import com.bralefen.main.MainActivity;
import com.bralefen.main.exploretag.map.customview.localmenu.MapOptionMenu;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.me.StartLiveNotificationActivity;
import com.bralefen.minisizewatch.MinisizeWatchInfo;
import com.bralefen.nearby.InjectHelper;
import com.bralefen.nearby.NearbyInterfaceImpl;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpUtils;
import com.bralefen.newimchat.interfaceiml.SaveMessageInterfaceImpl;
import com.bralefen.payment.PaymentDialogActivity;
import com.bralefen.preference.MMKVPreference;
import com.bralefen.privacy.PrivacyCommon;
import com.bralefen.privacy.PrivacyConfig;
import com.bralefen.privacy.PrivacyUpdateActivity;
import com.bralefen.push.BraleFenPushReceiver;
import com.bralefen.qihoo.holmes.QihooHolmes;
import com.bralefen.sentrylibrary.SentryManager;
import com.bralefen.sharelink.ShareLinkManager;
import com.bralefen.shuzilm.ShuzilmWrapper;
import com.bralefen.snackbar.ActivityUtils;
import com.bralefen.snackbar.DeepLinkEventBusBean;
import com.bralefen.snackbar.SnackBarActivityListener;
import com.bralefen.snackbar.SnackBarBaseActivity;
import com.bralefen.statistics.StartupStatisticHelper;
import com.bralefen.statistics.Statistics;
import com.bralefen.subchannel.SubChannel;
import com.bralefen.user.LoginAndRegisterActivity;
import com.bralefen.user.bean.UserBean;
import com.bralefen.utils.DeviceUtils;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.BralefenSensorManager;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.QhvcSdkHelper;
import com.bralefen.utils.ReplaceNetHostUtils;
import com.bralefen.utils.Utils;
import com.bralefen.video_render.VideoRenderSurfaceViewPlugin;
import com.bralefen.views.emojiedit.hotword.MemberJoinGreetResInterfaceImpl;
import com.bralefen.views.userlevel.UserLevelResInterfaceImpl;
import com.bralefen.webview.SonicHelper;
import com.bralefen.xcrash.BralefenXCrash;
import com.openglesrender.BaseEngineRenderer;
import com.qihoo.qchat.utils.AppEnv;
import com.qihoo.qchatkit.invokinterface.SaveMessageHelper;
import com.shumei.ShumeiUtils;
import com.shumei.ShumeiUtilsLite;
import com.toffee.manager.ToffeeCameraHistoryManager;
import com.toffee.manager.ToffeeRecordRecoverManger;
import com.toffee.manager.ToffeeResourceCacheManager;

import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xchen.com.permission.util.PermissionValue;

public class BaseApplication extends Application implements Runnable, WeakHandler.IHandler, BaseApplicationI, ServiceConnection {
    /**
     * Static instance behind getContext and getInstance. It is assigned in attachBaseContext and
     * again in onCreate, so it is null only before attachBaseContext has run.
     */
    private static BaseApplication mContext;
    /**
     * Filled in onCreate from Utils.getProcessName. A null or empty value is treated as the UI
     * process by isUIProcess and by the matching checks in onTerminate and run.
     */
    public static String processName;
    private static final String TAG = BaseApplication.class.getSimpleName();
    private BralefenSensorManager mBralefenSensorManager;
    /**
     * Ten minutes, 600000 ms, used as the base of getRandomDelayTime.
     */
    private static final long CHECK_PERIOD = 10 * 60 * 1000;
    /**
     * Five minutes, 300000 ms, used as the base of both LaShou delay calculations.
     */
    private static final long CHECK_PERIOD_LASHOU = 5 * 60 * 1000;
    private static final long CHECK_PERIOD_LASHOU_NOTICE = 5 * 60 * 1000;
    private static final int CHECK_RESOURCE_DELAY = 6000;
    private static final int MSG_CHECK_GIFT_VERSION = 5001;
    private static final int MSG_CHECK_LASHOU_VERSION = 5002;
    /**
     * Thirty seconds, the interval at which startSensor re-posts MSG_UPDATA_SENSOR to itself.
     */
    private static final long SensorDelayedTime = 30000L;
    private TelephonyManager mTelephonyManager = null;
    /**
     * True until MainActivity is created in the UI process, and true again once that MainActivity
     * is destroyed. It gates the cold-start call to notifyForeground.
     */
    private boolean startApp = true;
    /**
     * Set only after the privacy check in initApplication passes, so a call refused for lack of
     * agreement can be retried later.
     */
    private boolean isInit = false;
    /**
     * Registered in notifyForeground. Each call-state change posts an integer event and then a
     * MinisizeWatchInfo on the shared EventBus.
     */
    PhoneStateListener listener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // A new info object is built for every callback; a state outside the three cases is
            // still posted, with whatever type the object starts with.
            MinisizeWatchInfo minisizeWatchInfo = new MinisizeWatchInfo();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Each of idle, off-hook and ringing posts its own integer code. Off-hook and
                    // ringing share type 7, while idle uses type 8.
                    EventBusManager.getInstance().getEventBus().post(11001);
                    minisizeWatchInfo.setType(8);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    EventBusManager.getInstance().getEventBus().post(11002);
                    minisizeWatchInfo.setType(7);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    EventBusManager.getInstance().getEventBus().post(11003);
                    minisizeWatchInfo.setType(7);

                    break;
            }
            EventBusManager.getInstance().getEventBus().post(minisizeWatchInfo);
        }
    };

    private static final int MSG_CHECK_LASHOU_NOTICE_VERSION = 5003;
    private static final int MSG_CHECK_ACTIVE_DIALOG_EXPIRE = 5004;
    private static final int MSG_CHECK_RESOURCE = 6001;
    private static final int MSG_UPDATA_SENSOR = 7000;
    /**
     * Updated in onActivityStarted, so it reflects whether the most recently started activity is
     * MainActivity.
     */
    private boolean isMainActivity = true;
    /**
     * Set by onTrimMemory(TRIM_MEMORY_UI_HIDDEN) and by the screen-off receiver, and cleared when
     * an activity is created on a cold start or resumed in the UI process.
     */
    private boolean isBackground = false;
    /**
     * Delivers posted messages to handleMessage on this object.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    /**
     * Started-minus-stopped activity count. onActivityStopped can push it below zero, so
     * onActivityStarted clamps it back to zero before incrementing.
     */
    private int isBackFortConuts = 0;
    /**
     * Holds the last resumed activity without keeping it alive.
     */
    private WeakReference<Activity> weakCurrentActvity = null;
    /**
     * Empty listener passed to the sensor manager when startSensor registers it.
     */
    private BralefenSensorManager.BralefenSensorManagerListener mBralefenSensorManagerListener = new BralefenSensorManager.BralefenSensorManagerListener() {
    };

    private void cancelGiftCheckTimer() {
        mHandler.removeMessages(MSG_CHECK_GIFT_VERSION);
    }

    private void cancelLaShouCheckTimer() {
        mHandler.removeMessages(MSG_CHECK_LASHOU_VERSION);
    }

    private void cancelLaShouNoticeCheckTimer() {
        mHandler.removeMessages(MSG_CHECK_LASHOU_NOTICE_VERSION);
    }

    /**
     * Removing before sending keeps at most one expiry message pending, however many foreground
     * transitions happen within the 2000 ms window.
     */
    private void checkActiveDialogExpire() {
        mHandler.removeMessages(MSG_CHECK_ACTIVE_DIALOG_EXPIRE);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_ACTIVE_DIALOG_EXPIRE, 2000);
    }

    /**
     * Returns null if called before attachBaseContext has assigned mContext.
     */
    public static Context getContext() {
        return mContext;
    }

    public static BaseApplication getInstance() {
        return mContext;
    }


    /**
     * Ranges from 300000 ms up to just under 600000 ms, between 5 and 10 minutes. For example, a
     * random value of 0.5 gives 300000 + 150000 = 450000 ms.
     */
    private long getLaShouNoticeRandomDelayTime() {
        return (long) (CHECK_PERIOD_LASHOU + (Math.random() * (CHECK_PERIOD_LASHOU_NOTICE)));
    }

    /**
     * Ranges from 300000 ms up to just under 500000 ms. For example, a random value of 0.25 gives
     * 300000 + 50000 = 350000 ms.
     */
    private long getLaShouRandomDelayTime() {
        return (long) (CHECK_PERIOD_LASHOU + (Math.random() * (200000)));
    }

    /**
     * Ranges from 600000 ms up to just under 1100000 ms. For example, a random value of 0.4 gives
     * 600000 + 200000 = 800000 ms.
     */
    private long getRandomDelayTime() {
        return (long) (CHECK_PERIOD + (Math.random() * (500000)));
    }

    private String getStatisticChannel() {
        return AppEnvLite.getChannel();
    }

    /**
     * Notifications are refused while password-protected child mode is on. The start-live screen
     * is opened from the caller's context, not from the application context.
     */
    private void initBaseActivities() {
        SnackBarBaseActivity.setActivityListener(new SnackBarActivityListener() {
            @Override
            public boolean isNotificationAllowed() {
                return !PreferenceManagerLite.isChildModeEnabledWithPassword();
            }

            @Override
            public void showStartLiveNotification(Context context) {
                context.startActivity(new Intent(context, StartLiveNotificationActivity.class));
            }

            @Override
            public Context getContext() {
                return BaseApplication.getContext();
            }
        });
    }

    /**
     * prepare must run before init, which receives the app version and channel as parameters. It
     * is called from the helper thread that onCreate starts for the UI process, and also from
     * run().
     */
    private void initLog() {
        LogManager.getInstance2().prepare();

        HashMap<String, String> params = new HashMap<>();
        params.put("appver", AppEnvLite.getVersionName());
        params.put("channel", AppEnvLite.getChannel());
        LogManager.getInstance2().init(params);
    }

    /**
     * Returns true only on an exact class-name match among the running services. Any exception is
     * reported through SentryManager, and the method then returns false.
     */
    private static boolean isServiceRunning(Context ctx, String serviceName) {
        try {
            LivingLog.trace("zsn", "----------------------- BaseApplication isServiceRunning----------------------");
            LogManager.getInstance2().logMessage(TAG, "----------------------- BaseApplication isServiceRunning----------------------");
            ActivityManager activityManager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks the system for every running-service entry it will return.
            final List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (serviceList != null && serviceList.size() >= 0) {
                String clazz = "";
                for (int i = 0; i < serviceList.size(); i++) {
                    clazz = serviceList.get(i).service.getClassName();
                    if (clazz.equals(serviceName)) {
                        LivingLog.trace("zsn", "---------- BaseApplication isServiceRunning Name:" + clazz);
                        LogManager.getInstance2().logMessage(TAG, "---------- BaseApplication isServiceRunning Name:" + clazz);
                        return true;
                    }
                }

                return false;
            } else {
                LogManager.getInstance2().logMessage(TAG, "---------- BaseApplication serviceList is empty");
                return false;
            }
        } catch (Exception e) {
            SentryManager.captureException(e);
            return false;
        }
    }

    /**
     * Depends on mContext being set. For example, a process named after the package counts as the
     * UI process, while one named with a ":remote" suffix does not.
     */
    private boolean isUIProcess() {
        return TextUtils.isEmpty(processName) || processName.equals(mContext.getPackageName());
    }

    /**
     * 监听屏幕关闭
     */
    private void listenForScreenTurningOff() {
        // Registered on the application context and never unregistered. It is reached only through
        // initApplication, whose isInit guard keeps it to one registration; any registration
        // failure is silently ignored.
        try {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            BaseApplication.getContext().registerReceiver(
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Only the UI process treats screen-off as going to the background,
                            // the same rule onTrimMemory applies.
                            if (isUIProcess()) {
                                LivingLog.error("CihperParse", "baseapplication----切换到后台---2222");
                                isBackground = true;
                                AppEnvLite.setBackground(true);
                                notifyBackground();
                            }
                        }
                    }, intentFilter);
        } catch (Exception e) {

        }
    }

    /**
     * Stops the three periodic check timers. The sensor message and the active-dialog message are
     * left pending.
     */
    private void notifyBackground() {
        cancelGiftCheckTimer();
        cancelLaShouCheckTimer();
        cancelLaShouNoticeCheckTimer();

        StartupStatisticHelper.onAppBackground();
        ReplaceNetHostUtils.onBackground();
    }

    /*
    在应用回到前台的时候执行
     */
    private void notifyForeground() {
        // Each start method removes its message before re-posting, so repeated foreground
        // transitions never stack duplicate timers.
        startGiftCheckTimer();
        startLaShouCheckTimer();
        startLaShouNoticeCheckTimer();
        checkActiveDialogExpire();

        // The telephony manager is fetched, and the listener registered, only on the first
        // foreground transition; later ones skip this block.
        if (mTelephonyManager == null) {
            mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // listen() replaces the event mask on each call, so both events are registered together
            mTelephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        ReplaceNetHostUtils.onForeground();
    }

    private void resisterActivityCallbacks() {
        // Registered from initApplication, so activity transitions that happen before privacy
        // agreement are not tracked.
        mContext.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (isUIProcess()) {
                    // On a cold start, the background flag is cleared without calling
                    // notifyForeground. notifyForeground runs only when the created activity is
                    // MainActivity, and then startApp drops to false so later creations skip it.
                    if (startApp) {
                        if (isBackground) {
                            isBackground = false;
                            AppEnvLite.setBackground(false);
                        }
                    }
                    if (startApp && (activity != null) && (activity instanceof MainActivity)) {
                        notifyForeground();
                        startApp = false;
                    }
                    StartupStatisticHelper.onActivityCreated(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Clamps a negative count left by unmatched stop events before counting this
                // start.
                if (isBackFortConuts < 0) {
                    isBackFortConuts = 0;
                }
                isBackFortConuts++;
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        isMainActivity = true;
                    } else {
                        isMainActivity = false;
                    }
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Excluded activities leave currentActivityName unchanged, so it keeps naming the
                // last non-excluded screen.
                String activityName = activity.getClass().getName();
                if (!EmbroideredConstants.excludedActivities.contains(activityName)) {
                    AppEnvLite.currentActivityName = activity.getClass().getName();
                }

                setWeakCurrentActvity(activity);
                // Returning from the background restarts the timers through notifyForeground, but
                // only in the UI process; other processes keep the flag set.
                if (isBackground) {
                    if (isUIProcess()) {
                        isBackground = false;
                        AppEnvLite.setBackground(false);
                        notifyForeground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                isBackFortConuts--;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying the MainActivity that consumed startApp resets the cold-start state,
                // so the next MainActivity creation runs notifyForeground again.
                if (!startApp && activity != null && (activity instanceof MainActivity)) {
                    startApp = true;
                    isBackground = false;
                    AppEnvLite.setBackground(false);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }
        });
    }

    /**
     * Remove-then-send replaces any pending gift check with one at a fresh random delay.
     */
    private void startGiftCheckTimer() {
        mHandler.removeMessages(MSG_CHECK_GIFT_VERSION);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_GIFT_VERSION, getRandomDelayTime());
    }

    private void startLaShouCheckTimer() {
        mHandler.removeMessages(MSG_CHECK_LASHOU_VERSION);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_LASHOU_VERSION, getLaShouRandomDelayTime());
    }

    private void startLaShouNoticeCheckTimer() {
        mHandler.removeMessages(MSG_CHECK_LASHOU_NOTICE_VERSION);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_LASHOU_NOTICE_VERSION, getLaShouNoticeRandomDelayTime());
    }

    /**
     * Forms a self-repeating loop while the sensor manager is non-null: handleMessage calls
     * startSensor for MSG_UPDATA_SENSOR, which re-registers and re-posts after 30 s.
     */
    private void startSensor() {
        mHandler.removeMessages(MSG_UPDATA_SENSOR);
        if (mBralefenSensorManager != null) {
            mBralefenSensorManager.register(mContext, mBralefenSensorManagerListener);
            mHandler.sendEmptyMessageDelayed(MSG_UPDATA_SENSOR, SensorDelayedTime);
        }
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !LoadDexActivity.isMainDexLoaded(base)) {
            if (LoadDexActivity.needLoadDex(base)) {
                LoadDexActivity.loadDex(base);
            }
            MultiDex.install(base);
        } else {
            MultiDex.install(base);
        }
        mContext = this;
        AppEnvLite.init(getContext(), "cn.ruzuo.hj", "8.3.2.1071", 8321071, "ruzuohj", "hj");
        AppEnv.setContext(getContext());
    }

    /**
     * 获取当前Activity（weak 保存）
     */
    public Activity getWeakCurrentActivity() {
        if (weakCurrentActvity != null && weakCurrentActvity.get() != null) {
            return weakCurrentActvity.get();
        }

        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 starts the push receiver, and MSG_UPDATA_SENSOR re-arms the sensor loop.
        switch (msg.what) {
            case 1:
                LivingLog.debug(InitService.TAG, String.format("InitService MSG_PUSH_MANANGER_INIT do work"));
                BraleFenPushReceiver.start();

                break;
            case MSG_UPDATA_SENSOR:
                startSensor();
                break;
        }
    }

    /**
     * Called from onCreate when no permissions are denied, and through initBaseApplication
     * otherwise. The isInit guard makes repeat calls no-ops, while a refusal for missing privacy
     * agreement leaves isInit false so a later call can still run.
     */
    public void initApplication() {
        if (isInit)
            return;
        if (!PrivatePolicyManager.getInstance().isAgreed()) {
            return;
        }
        isInit = true;
        LocalVideoManager.init();
        SentryManager.init(this);
        if (PreferenceManager.isJgMobileQuickLoginSwitchOn()) {
            new JIguangAuthor().initJgVerification(this);
        }
        ShuzilmWrapper.init(mContext);
        Matrix.init();
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }
        String wifimac = Utils.getWifiMac();
        Statistics.setWifiMac(mContext, wifimac);
        // Passes whether the app-list permission feature is enabled.
        ShumeiUtilsLite.init(mContext, AppListPermissionMgr.INSTANCE.isEnabled());
        // Hands this object's run() to JobWorker, which carries the heavier SDK setup.
        JobWorker.execute(this);
        resisterActivityCallbacks();
        listenForScreenTurningOff();
        ReplaceNetHostUtils.init();
        // The hosts' stand-by rules (HostErrorCounter) are the cloud control's standby_domain.
        ControlManager.getInstance().getConfig("standby_domain", new CallbackOnlyProcessor() {
            @Override
            public void onResult(ControlDBInfo result) {
                try {
                    if (result != null) {
                        HostErrorCounter.INSTANCE.updateData(new JSONObject(result.value), JSONUtils.parseObject(StandByDomain.class, result.value));
                    }
                } catch (Exception e) {
                    LivingLog.error(TAG, "standby_domain: " + e);
                }
            }
        });
        // Push starts once the user agreed to the privacy policy (MSG_PUSH_MANANGER_INIT).
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void initBaseApplication() {
        initApplication();
    }

    public boolean isBackground() {
        return this.isBackground;
    }

    public boolean isMainActivity() {
        return isMainActivity;
    }

    public class LifecyclerChecker implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onAppForeground() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getWeakCurrentActivity() != null) {
                            ShareLinkManager.getInstance().checkShareLink(getWeakCurrentActivity(), getWeakCurrentActivity().getClass().getName(), 1, "");
                        }
                        DialogDisturbWatcher.getInstance().onAppForeground();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onAppBackground() {

        }
    }


    /**
     * The statistics key is set and the phone-permission flag cleared before the hook check, so
     * both happen even when BaseApplicationHook.shouldInit returns false and the rest of setup is
     * skipped.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Statistics.appKey = "YOUR_STATISTICS_APP_KEY";

        PermissionValue.INSTANCE.setPhonePermissionRequested(false);
        if (!BaseApplicationHook.shouldInit()) {
            return;
        }
        DynamicLoaderMgr.init();
        // 检查应用在前台还是后台
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecyclerChecker());
        PrivacyCommon privacyCommon = PrivacyConfig.INSTANCE;
        // Both privacy switches are read before any isAgreed or safe-mode check below uses
        // PrivatePolicyManager.
        PrivatePolicyManager.enabled = !privacyCommon.isPolicyDisabled();
        AppListPermissionMgr.INSTANCE.setEnabled(privacyCommon.isAppListEnabled());

        mContext = this;
        processName = Utils.getProcessName(BaseApplication.this);
        AppEnv.setContext(BaseApplication.getContext());
        AppEnvLite.processName = processName;
        TabIndiactorAppEnv.setContext(BaseApplication.getContext());
        // The UI process prepares logging on its own thread. Other processes on API 28 and later
        // give WebView a per-process data directory suffix, because WebView there refuses to share
        // one directory between processes.
        if (isUIProcess()) {
            new Thread("BaseApplication") {
                @Override
                public void run() {
                    initLog();
                }
            }.start();
        }else {
            if (Build.VERSION.SDK_INT >= 28) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        QihooHolmes.init(this, processName);
        initBaseActivities();
        initRouter();
        // MMKV is set up only when the preference switch is on and the device supports it.
        if (MMKVPreference.enabled && DeviceUtils.isMmkvSupported()) {
            MMKVPreference.init(this);
        }
        // 用于更新检查的URL
        HttpConstant.Other.upgradeUrl = "https://" + HttpConstant.apiHost + "/system/upgradex";
        if (isUIProcess()) {
            try {
                FrescoImageLoader.getInstance().initialize(mContext, false);
            } catch (Exception e) {
                LivingLog.error(TAG, String.format(TAG + " e:" + e.getLocalizedMessage(), e));
            }
            // Safe mode applies only when configuration does not disable it and
            // PrivatePolicyManager reports it enabled. Sub-channel info is saved only outside safe
            // mode.
            boolean safeModel = (privacyCommon.isSafeModeDisabled() || !PrivatePolicyManager.getInstance().isSafeModeEnabled()) ? false : true;
            LivingLog.debug(TAG, "safeModel:" + safeModel);
            if (!safeModel) {
                saveSubChannelInfo();
            }
            // The callback stores the channel in Utils.adChannel and then activates ads with that
            // channel.
            Statistics.init(mContext, getStatisticChannel(), AppEnvLite.getSource(), safeModel, channel -> {
                Utils.adChannel = channel;
                AdActive.activate(getContext(), channel);
            });
            // A null permission list counts as not ready, so initApplication is then left for a
            // later initBaseApplication call.
            List<String> permissionList = new PermissionManager().getDeniedPermissions(BaseApplication.this);
            if (permissionList != null && permissionList.size() == 0) {
                initApplication();
            }
            // Hands resource ids and implementations to library modules through static fields, so
            // the modules can use app code without depending on it.
            SwipeToLoadLayout.b0 = R.id.azp;
            UserLevelResHelper.resInterface = UserLevelResInterfaceImpl.getInstance();
            MemberJoinGreetResHelper.resInterface = MemberJoinGreetResInterfaceImpl.getInstance();
            SaveMessageHelper.MSaveMessageInterface = SaveMessageInterfaceImpl.getInstance();
            InjectHelper.INSTANCE.inject(NearbyInterfaceImpl.INSTANCE);
            com.bralefen.feeds.InjectHelper.INSTANCE.inject(FeedsInterfaceImpl.INSTANCE);
            // Unless configuration skips it, the stored preference replaces the false value set at
            // the start of onCreate.
            if (!privacyCommon.isPhonePermissionSkipped()) {
                PermissionValue.INSTANCE.setPhonePermissionRequested(PreferenceManagerLite.getBooleanPref("has_requested_phone_permission", false));
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAsync(CloudControlState baseEvent) {

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAsync(UserBean bean) {
        int type = bean.type;
        switch (type) {
            case 45:
                updateUserData(false);
                break;
        }
    }

    @Override
    public void onTerminate() {
        // The same test as isUIProcess, so only the UI process releases the dialog watcher.
        if (TextUtils.isEmpty(processName) || processName.equals(mContext.getPackageName())) {
            DialogDisturbWatcher.getInstance().release();
        }
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LivingLog.error("CihperParse", "baseapplication----切换到后台level===" + level);
        // TRIM_MEMORY_UI_HIDDEN means no UI of the app is visible, so it serves as the background
        // signal. A pending deep link is re-posted as a DeepLinkEventBusBean at that moment.
        if (level == TRIM_MEMORY_UI_HIDDEN && isUIProcess()) {
            LivingLog.error("CihperParse", "baseapplication----切换到后台");
            isBackground = true;
            AppEnvLite.setBackground(true);
            notifyBackground();
            if (BaseDeepLinkManager.hasPendingDeepLink()) {
                DeepLinkEventBusBean bean = new DeepLinkEventBusBean(BaseDeepLinkManager.pendingUrl, BaseDeepLinkManager.pendingFrom);
                EventBusManager.getInstance().getEventBus().post(bean);
            }
        }


    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void run() {
        // Only the UI process runs this setup block; OaidChecker.check at the end runs in every
        // process.
        if (TextUtils.isEmpty(processName) || processName.equals(mContext.getPackageName())) {
            ToffeeResourceCacheManager.getInstance().init();
            ToffeeCameraHistoryManager.load();
            ToffeeRecordRecoverManger.recover();
            QhvcSdkHelper.getInstance().init();
            LivingLog.debug("xCrash", "xCrash opened!");
            try {
                BralefenXCrash.init(this, FileUtilsLite.getAppRootDir() + "logcache");
            } catch (Exception e) {
                LivingLog.error("BralefenXCrash", e.getLocalizedMessage());
            }
            BaseProc.init();
            VideoRenderSurfaceViewPlugin.IS_LOW_FRAME = PreferenceManager.isLowPhoneMode();
            MapOptionMenu.init(mContext);
            ShumeiUtils.init(mContext);

            com.bralefen.env.AppEnv.init();

            // 配置Sonic
            File cacheDir = new File(FileUtilsLite.getAppRootDir(), "sonic");
            File resourceDir = new File(FileUtilsLite.getAppRootDir(), "sonicResource");

            SonicHelper.getInstance(this).setUserAgent(HttpUtils.getUserAgent())

                    .setSessionMode(0)
                    .setSupportLocalServer(false)
                    .setCacheFile(cacheDir)
                    .setCacheResourceFile(resourceDir)
                    .setSonicOpen(false)
                    .initSonicEngine();
            initLog();
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

            try {
                EmojiHelper.getInstance().init();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ImApi.getInstance().init(true, true, false, "main", false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later the renderer is created, keyed by this object's hash code.
                BaseEngineRenderer.getInstance(this.hashCode(), getContext().getApplicationContext(), false);
            }
            try {
                // A one-second pause precedes the remaining starts. An interruption is only
                // printed, and setup continues.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ShuzilmWrapper.start(mContext);
            QihooHolmes.start(this);
            Utils.warmUp();
            LocalServerCacheBalance localServerCacheBalance = new LocalServerCacheBalance();
            localServerCacheBalance.balance();
            Patrons.init(getContext(), null);
            MonitorManager.INSTANCE.start();

        }

        // Runs regardless of process, outside the UI-process check above.
        com.bralefen.base.OaidChecker.check();
    }

    /**
     * ARouter's route groups: no build plugin registers them in this build, so its own services'
     * group (init looks up the interceptor service there) goes in before init, the app's three
     * screens after.
     */
    private void initRouter() {
        try {
            // A failure to add this group is only logged; ARouter.init still runs on the next
            // line.
            LogisticsCenter.addRouteGroupDynamic("arouter", new com.alibaba.android.arouter.routes.ARouter$$Group$$arouter());
        } catch (Exception e) {
            LivingLog.error(TAG, "ARouter's group: " + e);
        }
        ARouter.init(this);
        // All three routes use the group "activity", a priority of -1 and an extra value of
        // Integer.MIN_VALUE.
        ARouter.getInstance().addRouteGroup(atlas -> {
            atlas.put("/activity/privacyUpdate", RouteMeta.build(RouteType.ACTIVITY, PrivacyUpdateActivity.class, "/activity/privacyUpdate", "activity", null, -1, Integer.MIN_VALUE));
            atlas.put("/activity/login_and_register", RouteMeta.build(RouteType.ACTIVITY, LoginAndRegisterActivity.class, "/activity/login_and_register", "activity", null, -1, Integer.MIN_VALUE));
            atlas.put("/activity/payment_dialog", RouteMeta.build(RouteType.ACTIVITY, PaymentDialogActivity.class, "/activity/payment_dialog", "activity", null, -1, Integer.MIN_VALUE));
        });
    }

    public void saveSubChannelInfo() {
        SubChannel.INSTANCE.save(30L);
    }

    /**
     * Each call replaces the reference, so only the latest resumed activity is kept.
     */
    public void setWeakCurrentActvity(Activity activity) {
        weakCurrentActvity = new WeakReference<>(activity);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity on the application context goes through ActivityUtils.wrapIntent.
        // Failures such as a missing target are printed and swallowed, so callers get no error.
        Intent realIntent = ActivityUtils.wrapIntent(intent);
        try {
            super.startActivity(realIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateUserData(boolean force) {
        // Clears the auth flag before the IM relogin and the video SDK's user update.
        UserBean.needAuth = false;
        ImApi.getInstance().relogin(true);
        QhvcSdkHelper.getInstance().updateUser();
    }
}
