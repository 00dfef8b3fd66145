/*
 * A bottom popup whose rows are thrown away and rebuilt on every refresh, from the flags the
 * setters store. Which rows appear, their labels and whether they are enabled follow the state as
 * it stood at the last refresh. Some setters refresh at once, others only store their flag, and
 * show refreshes before it displays. A tap on a row dismisses the popup, then runs that row's
 * listener method. Plugin rows instead pass the tapped view, tagged with its bean, to a separate
 * click listener.
 */
package com.bralefen.live;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralefen.h5plugin.bean.WebAppLiveItemBean;
import com.bralefen.h5plugin.bean.WebAppWatchLiveItemBean;
import com.bralefen.manager.PreferenceManagerLite;

import java.util.ArrayList;
import java.util.List;

import cn.ruzuo.hj.R;

/**
 * The host's more menu (portrait): audience screenshots switch, sound effects, mirror, notice, link,
 * audio/video mode, clear screen, area control, comment block, close, and the H5 plugin entries.
 * Each entry reports its tap to the LiveMoreClickListener.
 */
public class LiveMoreMenu extends PopupWindow {

    /**
     * Only toggleMirror returns a value, and the menu keeps what it returns as its mirror state.
     */
    public interface LiveMoreClickListener {
        /** The audience screenshots switch. */
        void onResumeLive();

        /** The sound effects entry. */
        void onScreenRotated();

        boolean toggleMirror();

        void onMirrorChanged(boolean isCheck);

        void onNoticeClick();

        void clickLinkBtn();

        /** Switches between audio and video live. */
        void showPreviewDialog();

        void onHorizontalClear();

        void showAreaControl();

        void showCommentAreaBlockDialog();

        void onLiveClose();

        /** The comment input opens (LF: openCommentInput). */
        void openCommentInput();

        /** The red packet sending starts (LF: onRedPacketClick). */
        void onRedPacketClick();

        /** The follow lottery's panel opens (LF: showLotterySettings). */
        void showLotterySettings();
    }

    /**
     * Preference key that setNoNew writes as false.
     */
    static final String PREF_NEW = "live_more_menu_new";

    protected final Activity activity;
    protected final LiveMoreClickListener listener;
    private final LinearLayout content;
    private final List<WebAppWatchLiveItemBean> plugins = new ArrayList<>();
    private View.OnClickListener pluginClickListener;
    private String liveId;
    protected boolean cameraOn, mirror, commentSet, audioMode, linkVisible, redDot, pluginsVisible, bottomState,
            secretLive, controlBlocked, audienceItemVisible = true, linkSettingVisible = true, bulletItemVisible = true,
            pkItemEnabled = true, screenShotEnabled = true, screenShotState, uploadSpeedShown, virtualGiftRedDot;

    public LiveMoreMenu(Activity activity, LiveMoreClickListener listener) {
        // The content is a new vertical LinearLayout, full width and as tall as its rows. The last
        // argument makes the popup focusable.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.listener = listener;
        content = (LinearLayout) getContentView();
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // setOutsideTouchable lets a touch outside the rows reach the popup. The transparent
        // background leaves the area around the rows see-through.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /** The menu's entries were seen: nothing in it is new any more. */
    public static void setNoNew() {
        PreferenceManagerLite.putBooleanPref(PREF_NEW, false);
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * The same as setRedDotVisible: a shown notice marks the notice row as new.
     */
    public void setNoticeShown(boolean shown) {
        setRedDotVisible(shown);
    }

    /** The red dot on the notice entry. */
    public void setRedDotVisible(boolean visible) {
        redDot = visible;
        refresh();
    }

    public void setVirtualGiftRedDot(boolean visible) {
        virtualGiftRedDot = visible;
    }

    public void setLinkButtonVisible(boolean visible) {
        linkVisible = visible;
        refresh();
    }

    public void setBottomState(boolean state) {
        bottomState = state;
    }

    /**
     * Of the twelve arguments, only cameraOn, mirror, commentSet and audioMode are kept. They
     * decide the mirror and comment block rows and the mode label.
     */
    public void updateItems(boolean cameraOn, boolean beautyEnabled, boolean hasAudience, boolean musicStopped, boolean linkActive,
                            boolean mirror, boolean commentSet, boolean pkEnabled, boolean multiCam, String shopUrl,
                            boolean beautyOn, boolean audioMode) {
        this.cameraOn = cameraOn;
        this.mirror = mirror;
        this.commentSet = commentSet;
        this.audioMode = audioMode;
        refresh();
    }

    public void setSecretLive(boolean secretLive) {
        this.secretLive = secretLive;
    }

    /**
     * Disables the mirror and mode rows without hiding them.
     */
    public void setControlBlocked(boolean controlBlocked) {
        this.controlBlocked = controlBlocked;
        refresh();
    }

    public void setAudienceItemVisible(boolean visible) {
        audienceItemVisible = visible;
    }

    public void setLinkSettingVisible(boolean visible) {
        linkSettingVisible = visible;
    }

    public void setBulletItemVisible(boolean visible) {
        bulletItemVisible = visible;
    }

    public void setPkItemEnabled(boolean enabled) {
        pkItemEnabled = enabled;
    }

    /** Off while the switch's request is on its way. */
    public void setScreenShotEnabled(boolean enabled) {
        screenShotEnabled = enabled;
        refresh();
    }

    /** Whether the audience may take screenshots. */
    public void setScreenShotState(boolean allowed) {
        screenShotState = allowed;
        refresh();
    }

    public void setUploadSpeedShown(boolean shown) {
        uploadSpeedShown = shown;
    }

    public void setPluginsVisible(boolean visible) {
        pluginsVisible = visible;
        refresh();
    }

    /** The H5 plugin entries; a tap hands the entry (its bean as the view's tag) to the click listener. */
    public void setPlugins(List<? extends WebAppWatchLiveItemBean> list, View.OnClickListener clickListener) {
        // The entries are copied into the menu's own list, so later changes to the caller's list
        // have no effect. A null list leaves no plugins.
        plugins.clear();
        if (list != null) {
            plugins.addAll(list);
        }
        pluginClickListener = clickListener;
        refresh();
    }

    /**
     * Does nothing over a missing or finishing activity. The refresh applies the flags that
     * setters only stored.
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        refresh();
        // Bottom gravity with zero offsets on the decor view puts the rows at the bottom edge of
        // the activity's window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The rows come in a fixed order, screenshot first and close last. Example: camera on in video
     * mode, link hidden, no comment set and plugins hidden gives 10 rows: screenshot, sound
     * effect, mirror, notice, red packet, lottery, mode, clear, area and close.
     */
    protected void refresh() {
        content.removeAllViews();
        // The label follows screenShotState. While screenShotEnabled is false the row is disabled,
        // and a disabled view does not fire its click.
        addEntry(R.id.h6_more_screenshot, activity.getString(screenShotState ? R.string.h6_more_screenshot_on : R.string.h6_more_screenshot_off),
                screenShotEnabled, () -> listener.onResumeLive());
        addEntry(R.id.h6_more_sound_effect, activity.getString(R.string.h6_more_sound_effect), true, () -> listener.onScreenRotated());
        // The mirror row exists only with the camera on and not in audio mode.
        if (cameraOn && !audioMode) {
            addEntry(R.id.h6_more_mirror, activity.getString(mirror ? R.string.h6_more_mirror_on : R.string.h6_more_mirror_off), !controlBlocked, () -> {
                // The menu keeps the listener's answer instead of flipping its own flag, then
                // reports that answer through onMirrorChanged. The next rebuild's label therefore
                // matches what the listener returned.
                mirror = listener.toggleMirror();
                listener.onMirrorChanged(mirror);
            });
        }
        // While redDot is set, the notice row uses its new-variant label.
        addEntry(R.id.h6_more_notice, activity.getString(redDot ? R.string.h6_more_notice_new : R.string.h6_more_notice), true, () -> listener.onNoticeClick());
        addEntry(R.id.h6_more_red_packet, activity.getString(R.string.h6_more_red_packet), true, () -> listener.onRedPacketClick());
        addEntry(R.id.h6_more_lottery, activity.getString(R.string.h6_more_lottery), true, () -> listener.showLotterySettings());
        if (linkVisible) {
            addEntry(R.id.h6_more_link, activity.getString(R.string.h6_more_link), true, () -> listener.clickLinkBtn());
        }
        // audioMode picks the label: the video string in audio mode, the audio string otherwise.
        addEntry(R.id.h6_more_mode, activity.getString(audioMode ? R.string.h6_more_mode_video : R.string.h6_more_mode_audio), !controlBlocked,
                () -> listener.showPreviewDialog());
        addEntry(R.id.h6_more_clear, activity.getString(R.string.h6_more_clear), true, () -> listener.onHorizontalClear());
        addEntry(R.id.h6_more_area, activity.getString(R.string.h6_more_area), true, () -> listener.showAreaControl());
        if (commentSet) {
            addEntry(R.id.h6_more_comment_block, activity.getString(R.string.h6_more_comment_block), true, () -> listener.showCommentAreaBlockDialog());
        }
        if (pluginsVisible) {
            for (WebAppWatchLiveItemBean bean : plugins) {
                // Only WebAppLiveItemBean entries get a row; other beans in the list are skipped.
                if (bean instanceof WebAppLiveItemBean) {
                    // With a null action, addEntry sets no listener. The listener set below also
                    // dismisses first, then calls pluginClickListener only if one was given.
                    TextView entry = addEntry(View.NO_ID, ((WebAppLiveItemBean) bean).title, true, null);
                    entry.setTag(bean);
                    entry.setOnClickListener(v -> {
                        dismiss();
                        if (pluginClickListener != null) {
                            pluginClickListener.onClick(v);
                        }
                    });
                }
            }
        }
        // Close is always the last row, after any plugin rows.
        addEntry(R.id.h6_more_close, activity.getString(R.string.h6_more_close), true, () -> listener.onLiveClose());
    }

    /** One entry a row; a tap closes the menu and runs the action. */
    protected TextView addEntry(int id, String text, boolean enabled, Runnable action) {
        TextView entry = new TextView(activity);
        entry.setId(id);
        entry.setText(text);
        entry.setEnabled(enabled);
        // The 12dp padding becomes pixels truncated to an int: at density 2.75, 12 × 2.75 = 33 px.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        entry.setPadding(pad, pad, pad, pad);
        if (action != null) {
            entry.setOnClickListener(v -> {
                // The popup is dismissed before the action runs, so the menu is already closing
                // when the action opens anything.
                dismiss();
                action.run();
            });
        }
        content.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return entry;
    }
}
