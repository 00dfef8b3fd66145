/*
 * Shows the host's tools as a popup of tappable entries, four to a row, and hands each tap to a
 * Listener. Callers push state in through the update and set methods, and most of them store the
 * value and call refresh. refresh removes every row and builds the entries again from the stored
 * flags. show rebuilds once more before placing the popup at the bottom of the activity's window.
 * A subclass changes the set of entries by overriding addEntries, while addCommonEntries holds the
 * ones both modes share.
 */
package com.bralefen.live.livetools;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ruzuo.hj.R;

/**
 * The host's tools panel (video mode): beauty, magic, faceu, stickers, dance, gesture magic, mirror,
 * share, background music, atmosphere sounds, backpack, notice, area control and comment block.
 * Each entry reports its tap to the Listener.
 */
public class LiveCommonToolsDialog extends PopupWindow {

    /**
     * Each callback runs after the panel has been dismissed, since addEntry closes the popup
     * before running the action.
     */
    public interface Listener {
        void onBeautyClick();

        void onMagicClick();

        void onFaceuToggle();

        void onStickerClick(boolean applicable, boolean isMore);

        void onDanceClick();

        void onGestureMagicClick();

        /** Turns the camera's mirror over; returns it. */
        boolean toggleMirror();

        void onMirrorChanged(boolean isCheck);

        /** The screenshot share entry: shares the live with a capture of the screen. */
        void onScreenShot();

        void onMusicPlay();

        void onMusicStop();

        /** The atmosphere sounds entry. */
        void onToolbarClick();

        void showBackpack();

        void onNoticeClick();

        void showAreaControl();

        void showCommentAreaBlockDialog();

        void onToolsDialogShown();
    }

    protected final Activity activity;
    protected final Listener listener;
    private final LinearLayout content;
    /**
     * Room and mode flags stored by updateState; the entry builders read several of them to choose
     * which entries appear and which are marked.
     */
    protected boolean cameraOn, flashSupported, hasAudience, showMusic, showInteraction, mirror, commentSet,
            recordEnabled, multiCam, beautyOn, audioMode, virtualLive;
    protected String shopUrl;
    protected boolean giftBlocked, tipsLocked, soundEffectOn, messagePaused, defaultVisible, controlBlocked,
            cameraMuted, toolInUse, musicPlaying, musicPaused;
    protected boolean faceuEnabled = true, stickerEnabled = true;

    public LiveCommonToolsDialog(Activity activity, Listener listener) {
        // The content is a new vertical LinearLayout that will hold the horizontal rows; the
        // window is full width, as tall as its rows, and focusable.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.listener = listener;
        content = (LinearLayout) getContentView();
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // A background drawable is set so that, with outside touches allowed, a tap outside the
        // panel dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void initState(boolean cameraOn, boolean flashSupported, boolean hasAudience, boolean showMusic, boolean showInteraction,
                          boolean mirror, boolean commentSet, boolean recordEnabled, boolean multiCam, String shopUrl,
                          boolean beautyOn, boolean audioMode, boolean virtualLive) {
        updateState(cameraOn, flashSupported, hasAudience, showMusic, showInteraction, mirror, commentSet, recordEnabled,
                multiCam, shopUrl, beautyOn, audioMode, virtualLive);
    }

    /**
     * Overwrites every one of these flags and then rebuilds, so a caller must pass the current
     * value even for flags that have not changed.
     */
    public void updateState(boolean cameraOn, boolean flashSupported, boolean hasAudience, boolean showMusic, boolean showInteraction,
                            boolean mirror, boolean commentSet, boolean recordEnabled, boolean multiCam, String shopUrl,
                            boolean beautyOn, boolean audioMode, boolean virtualLive) {
        this.cameraOn = cameraOn;
        this.flashSupported = flashSupported;
        this.hasAudience = hasAudience;
        this.showMusic = showMusic;
        this.showInteraction = showInteraction;
        this.mirror = mirror;
        this.commentSet = commentSet;
        this.recordEnabled = recordEnabled;
        this.multiCam = multiCam;
        this.shopUrl = shopUrl;
        this.beautyOn = beautyOn;
        this.audioMode = audioMode;
        this.virtualLive = virtualLive;
        refresh();
    }

    /** The camera's state: on, and its mirror. */
    public void updateState(boolean cameraOn, boolean mirror) {
        this.cameraOn = cameraOn;
        this.mirror = mirror;
        refresh();
    }

    /** The background music's state: the music entry plays or pauses it. */
    public void updatePlayState(boolean isPlaying, boolean isPause) {
        // When playing and not paused, the music entry shows the pause label, is marked, and a tap
        // stops the music. With any other pair of flags it shows the play label, and a tap plays.
        musicPlaying = isPlaying;
        musicPaused = isPause;
        refresh();
    }

    public void setGiftBlocked(boolean giftBlocked) {
        this.giftBlocked = giftBlocked;
        refresh();
    }

    public void setTipsLocked(boolean tipsLocked) {
        this.tipsLocked = tipsLocked;
    }

    public void setBeautyOn(boolean beautyOn) {
        this.beautyOn = beautyOn;
        refresh();
    }

    public void setSoundEffectOn(boolean soundEffectOn) {
        this.soundEffectOn = soundEffectOn;
        refresh();
    }

    public void setMessagePaused(boolean messagePaused) {
        this.messagePaused = messagePaused;
    }

    /**
     * With refresh false the flag is only stored, and the entries stay as built until the next
     * rebuild.
     */
    public void setDefaultVisible(boolean defaultVisible, boolean refresh) {
        this.defaultVisible = defaultVisible;
        if (refresh) {
            refresh();
        }
    }

    /** While blocked (a link or PK runs) the camera effects are off. */
    public void setControlBlocked(boolean controlBlocked) {
        this.controlBlocked = controlBlocked;
        refresh();
    }

    public void setCameraMuted(boolean cameraMuted) {
        this.cameraMuted = cameraMuted;
        refresh();
    }

    public void setFaceuEnabled(boolean faceuEnabled) {
        this.faceuEnabled = faceuEnabled;
        refresh();
    }

    public void setStickerEnabled(boolean stickerEnabled) {
        this.stickerEnabled = stickerEnabled;
        refresh();
    }

    /** Whether a sticker is on the live now (the sticker entry shows selected). */
    public void setToolState(boolean inUse) {
        toolInUse = inUse;
        refresh();
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Rebuilds first so that the popup shows state set while it was hidden, including by
        // setters that do not refresh.
        refresh();
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        listener.onToolsDialogShown();
    }

    /** The entries, four a row, from the state kept. */
    protected void refresh() {
        content.removeAllViews();
        addEntries();
    }

    protected void addEntries() {
        // Effects need the camera on and neither muted nor blocked. For example, cameraOn true
        // with controlBlocked true gives false, which hides beauty, magic, faceu, dance and
        // gesture, while sticker and mirror can still show.
        boolean effects = cameraOn && !cameraMuted && !controlBlocked;
        addEntry(R.id.h6_tool_beauty, R.string.h6_tool_beauty, effects, beautyOn, () -> listener.onBeautyClick());
        addEntry(R.id.h6_tool_magic, R.string.h6_tool_magic, effects, false, () -> listener.onMagicClick());
        addEntry(R.id.h6_tool_faceu, R.string.h6_tool_faceu, effects && faceuEnabled, false, () -> listener.onFaceuToggle());
        // Stickers depend only on stickerEnabled, not on the camera, and a tap always passes true
        // and false to onStickerClick.
        addEntry(R.id.h6_tool_sticker, R.string.h6_tool_sticker, stickerEnabled, toolInUse, () -> listener.onStickerClick(true, false));
        addEntry(R.id.h6_tool_dance, R.string.h6_tool_dance, effects, false, () -> listener.onDanceClick());
        addEntry(R.id.h6_tool_gesture, R.string.h6_tool_gesture, effects, false, () -> listener.onGestureMagicClick());
        addEntry(R.id.h6_tool_mirror, R.string.h6_tool_mirror, cameraOn, mirror, () -> {
            // The listener flips the mirror and returns the new state, which is stored before it
            // is reported, so the next rebuild marks the entry from it.
            mirror = listener.toggleMirror();
            listener.onMirrorChanged(mirror);
        });
        addCommonEntries();
    }

    /** The entries of both modes: share, music, atmosphere, backpack, notice, area control, comment block. */
    protected void addCommonEntries() {
        addEntry(R.id.h6_tool_share, R.string.h6_tool_share, true, false, () -> listener.onScreenShot());
        // The entry stays visible while music plays even if showMusic is false, so a playing track
        // can still be stopped.
        addEntry(R.id.h6_tool_music, musicPlaying && !musicPaused ? R.string.h6_tool_music_pause : R.string.h6_tool_music,
                showMusic || musicPlaying, musicPlaying && !musicPaused, () -> {
                    if (musicPlaying && !musicPaused) {
                        listener.onMusicStop();
                    } else {
                        listener.onMusicPlay();
                    }
                });
        addEntry(R.id.h6_tool_atmosphere, R.string.h6_tool_atmosphere, true, soundEffectOn, () -> listener.onToolbarClick());
        addEntry(R.id.h6_tool_backpack, R.string.h6_tool_backpack, !giftBlocked, false, () -> listener.showBackpack());
        addEntry(R.id.h6_tool_notice, R.string.h6_tool_notice, true, false, () -> listener.onNoticeClick());
        addEntry(R.id.h6_tool_area, R.string.h6_tool_area, true, false, () -> listener.showAreaControl());
        addEntry(R.id.h6_tool_comment_block, R.string.h6_tool_comment_block, commentSet, false, () -> listener.showCommentAreaBlockDialog());
    }

    /** An entry (a LiveToolView, marked when selected) shown when visible; a tap closes the panel and runs the action. */
    protected void addEntry(int id, int text, boolean visible, boolean selected, Runnable action) {
        // A hidden entry takes no cell, so the entries after it move up into its place.
        if (!visible) {
            return;
        }
        // The content holds only rows, and the last row is filled first.
        LinearLayout row = content.getChildCount() == 0 ? null : (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        // A full row starts a new one, so nine visible entries give rows of 4, 4 and 1.
        if (row == null || row.getChildCount() == 4) {
            row = new LinearLayout(activity);
            content.addView(row);
        }
        LiveToolView entry = new LiveToolView(activity, null);
        entry.setId(id);
        entry.setTitle(activity.getString(text));
        entry.setMarkVisible(selected);
        entry.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        // Zero width with weight 1 splits a full row into four equal cells; in a partial last row
        // the cells share the whole width, so one lone entry spans it.
        row.addView(entry, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }
}
