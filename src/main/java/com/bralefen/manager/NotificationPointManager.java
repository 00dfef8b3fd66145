package com.bralefen.manager;

/**
 * The red dots of the home's tabs: unread messages and the user's news.
 */
public class NotificationPointManager {
    private static int imPoint;
    private static int userPoint;

    public static void setImPoint(int count) {
        imPoint = count;
    }

    public static void setUserPoint(int count) {
        userPoint = count;
    }

    /** Whether the user's news notices are on (the notification settings' notice switch). */
    public static void enableNotice() {
        PreferenceManagerLite.putBooleanPref("notification_point_notice", true);
    }

    public static void disableNotice() {
        PreferenceManagerLite.putBooleanPref("notification_point_notice", false);
    }

    /** The time the user last opened the system notification settings from the app. */
    public static void recordSystemSettingClick() {
        PreferenceManagerLite.putLongPref("notification_point_system_click", System.currentTimeMillis());
    }

    /** Takes away the red dot that points at the system notification settings. */
    public static void clearSystemSettingPoint() {
        PreferenceManagerLite.putBooleanPref("notification_point_system", false);
    }

    /** The notification guide was turned down. */
    public static void reportCancel() {
        com.bralefen.statistics.EventAgentWrapper.onEvent(com.bralefen.env.AppEnvLite.getContext(), "notification_guide_cancel");
    }

    /** The notification guide led to the system settings. */
    public static void reportGoSetting() {
        recordSystemSettingClick();
        com.bralefen.statistics.EventAgentWrapper.onEvent(com.bralefen.env.AppEnvLite.getContext(), "notification_guide_setting");
    }
}
