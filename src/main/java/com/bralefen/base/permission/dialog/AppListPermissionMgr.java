package com.bralefen.base.permission.dialog;

/**
 * Whether the app may read the list of installed apps (set from the privacy configuration).
 */
public final class AppListPermissionMgr {
    public static final AppListPermissionMgr INSTANCE = new AppListPermissionMgr();

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static final String KEY_ASKED = "app_list_permission_asked";

    /**
     * After sign-in: when reading the app list is on and the user wasn't told yet, tells it once.
     */
    public void showIfNeeded() {
        if (!enabled || com.bralefen.manager.PreferenceManagerLite.getBooleanPref(KEY_ASKED, false)) {
            return;
        }
        com.bralefen.manager.PreferenceManagerLite.putBooleanPref(KEY_ASKED, true);
        com.bralefen.utils.ToastUtils.showToastRes(com.bralefen.env.AppEnvLite.getContext(), cn.ruzuo.hj.R.string.app_list_notice);
    }

    /** Where the app-list permission is asked from. */
    public enum CALL_TYPE { CALL_TYPE_TASK_CENTER, CALL_TYPE_WATCH_LIVE }

    /** Hears that the asking is over (whatever the answer). */
    public interface Listener {
        void onFinish();
    }

    /** Tells the user, once, that the app reads the app list (when that is on), then goes on. */
    public void requestPermission(CALL_TYPE callType, android.content.Context context, Listener listener) {
        showIfNeeded();
        if (listener != null) {
            listener.onFinish();
        }
    }
}
