/*
 * Defines the contract for the watch page's "more" menu. Callers switch individual entries on or
 * off, set the tab and the selection, attach a click listener and a wan view, then show the menu
 * in a window at a gravity with a status-bar offset, and later dismiss or refresh it.
 */
package com.bralefen.detail.refactor.dialog;

import android.view.Window;

import com.bralefen.detail.refactor.watchmore.view.WatchMoreWanView;

import org.jetbrains.annotations.Nullable;

public interface BaseMoreMenuView {

    void setOnMoreClickListener(@Nullable WatchMoreDialog.OnWatchMoreClickListener listener);

    void setMenuVisible(boolean visible);

    void setTabIndex(int tab);

    void setSelectedIndex(int index);

    void setShareEnabled(boolean enabled);

    void setSubtitleEnabled(boolean enabled);

    void setBlockEnabled(boolean enabled);

    void setRecordEnabled(boolean enabled);

    void setPlayerFlags(boolean type, boolean isPk);

    void setReportEnabled(boolean enabled);

    void setLockEnabled(boolean enabled);

    void setFollowEnabled(boolean enabled);

    void setWanView(@Nullable WatchMoreWanView wanView);

    void setSpeedEnabled(boolean enabled);

    /**
     * May return null, for example when no wan view was set.
     */
    @Nullable
    WatchMoreWanView getWanView();

    /**
     * The window argument is nullable, so implementations have to handle showing without one.
     */
    void showInWindow(int gravity, @Nullable Window window);

    void setStatusBarOffset(int statusBarH);

    void dismissMenu();

    void setDanmakuEnabled(boolean enabled);

    void refreshMenu();

    void setMuteEnabled(boolean open);

    void setLandscapeMode(boolean isLandMode);
}
