/*
 * Static helpers for push and chat-room setup, each reading a shared preference and applying it:
 * vendor push switches, the chat-room message-log switch, offline-pull limits and Heytap SDK
 * start-up. A vendor switch counts as on only when its string preference is exactly "1"; the
 * default "0" and any other value mean off. Also builds the app-info string passed to the chat
 * room and writes tagged events to the log manager.
 */
package com.bralefen.push.core;

import com.engine.logfile.LogManagerLite;
import com.heytap.msp.push.HeytapPushManager;
import com.bralefen.comm.chatroom.ChatroomHelper;
import com.bralefen.comm.common.FeatureSwitch;
import com.bralefen.comm.common.HttpUtils;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpConstant;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.utils.JobWorker;

import java.util.Locale;

public class BralefenPushUtils {


    public static void syncChatroomLogSwitch() {
        JobWorker.submit_IO(new JobWorker.Task<Object>() {
            @Override
            public Object doInBackground() {
                // Runs on an IO worker. Only 0 and 1 change the setting, so the default -1 or any
                // other value leaves the chat-room log switch as it was.
                int allowSaveLog = PreferenceManagerLite.getIntPref("allow_save_cr_msg_log", -1);
                switch (allowSaveLog) {
                    case 0:
                        ChatroomHelper.setSaveMessageLog(false);
                        break;
                    case 1:
                        ChatroomHelper.setSaveMessageLog(true);
                        break;
                }
                return null;
            }
        });
    }



    public static boolean isHuaweiPushEnabled() {
        String huaweiPushConfigValue = PreferenceManagerLite.getStringPrefWithDefault("huawei_push_config", "0");
        android.util.Log.d("HuaweiInitPushAgent", String.format("getHuaweiPushConfig value: %s", new Object[] { huaweiPushConfigValue }));
        return "1".equals(huaweiPushConfigValue);
    }

    private static boolean isOppoQudaoInformEnabled() {
        return "1".equals(PreferenceManagerLite.getStringPrefWithDefault("oppo_qudao_inform_switch", "0"));
    }

    public static boolean isOppoPushEnabled() {
        return "1".equals(PreferenceManagerLite.getStringPrefWithDefault("oppo_push_config_new", "0"));
    }

    public static boolean isVivoPushEnabled() {
        return "1".equals(PreferenceManagerLite.getStringPrefWithDefault("vivo_push_config_new", "0"));
    }

    public static boolean isXiaomiPushEnabled() {
        String xiaomiPushConfigValue = PreferenceManagerLite.getStringPrefWithDefault("xiaomi_push_config", "0");
        android.util.Log.d("XiaomiInitPushAgent", String.format("getXiaomiPushConfig value: %s", new Object[] { xiaomiPushConfigValue }));
        return "1".equals(xiaomiPushConfigValue);
    }

    public static void initHeytapPush() {
        // The Heytap SDK is started only when the channel inform switch is on. Notification
        // permission is requested through a posted task, and only if the device supports push.
        if (BralefenPushUtils.isOppoQudaoInformEnabled()) {
            HeytapPushManager.init(AppEnvLite.getContext(), false);
            if (HeytapPushManager.isSupportPush()) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        HeytapPushManager.requestNotificationPermission();
                    }
                });
            }
        }
    }

    /**
     * 处理断线拉取开关配置项
     */
    public static void applyChatPullSwitch(int chat_pull_message_switch) {
        // The switch is stored in FeatureSwitch before HttpConstant.CONFIG is applied again
        // through HttpUtils.
        FeatureSwitch.setChatPullSwitch(chat_pull_message_switch);
        HttpUtils.applyConfig(HttpConstant.CONFIG);
    }

    /**
     * 配置断线最大拉取数据量
     */
    public static void applyPullMissMaxConfig() {
        // An unset preference gives 0, which is passed to FeatureSwitch unchanged.
        int pullMissMaxConfig = PreferenceManagerLite.getIntPref("push_pull_miss_max_value_config", 0);
        FeatureSwitch.setPullMissMaxValue(pullMissMaxConfig);
    }

    /**
     * 获取Fromapp数据
     * @return package_name|version|mall_version|channel|pid
     */
    public static String getAppInfoString(){
        // Example: package a.b, version 1.0, mall version 2, channel c and pid 123 give
        // "a.b|1.0|2|c|123".
        return String.format(Locale.getDefault(), "%s|%s|%s|%s|%d", AppEnvLite.getPackageName(), AppEnvLite.getVersionName(), AppEnvLite.getMallVersion(),AppEnvLite.getChannel(), android.os.Process.myPid());
    }

    public static void logPushInfo(String tag, String message, boolean addLineBreak) {
        // When addLineBreak is true, a trailing newline is added after the message.
        LogManagerLite.getInstance().logEvent(tag + ": " + message + (addLineBreak ? "\n" : ""));
    }

}
