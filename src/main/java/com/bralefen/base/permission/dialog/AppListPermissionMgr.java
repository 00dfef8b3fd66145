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
}
