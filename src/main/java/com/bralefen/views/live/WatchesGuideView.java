/*
 * Shows one of four guide images (clear, guess, restore-clear, cancel) centered over the live
 * room. It hides the image five seconds later through a main-looper WeakHandler, or at once on any
 * touch. Each show method hides the other three images, loads its URL from NewUserGuideManager and
 * records in preferences that its guide was seen. Static helpers read and write those and other
 * guide flags, some in PreferenceManagerLite and some in PreferenceCacheManagerLite, so callers
 * can decide which guide is due. A static cache keeps the gift guide's finished state once it
 * reads true, after which the gift mark methods stop writing.
 */
package com.bralefen.views.live;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ruzuo.hj.R;

import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.WeakHandler;
import com.bralefen.manager.PreferenceCacheManagerLite;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.newuser.manager.NewUserGuideManager;

public class WatchesGuideView extends RelativeLayout implements WeakHandler.IHandler {

    private SimpleDraweeView clearImage;
    private SimpleDraweeView guessImage;
    private SimpleDraweeView cancelImage;
    private SimpleDraweeView restoreImage;
    /**
     * Carries the delayed hide messages: codes 10 to 13 come from the show methods, and
     * handleMessage also accepts 0.
     */
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    /**
     * Only showClearGuide checks this; the other show methods ignore it.
     */
    private volatile boolean enabled = true;
    /**
     * Shared by all instances and set only in isGiftGuideOver, once the preference reads true.
     * markGiftGuideOver writes the preference without setting this field.
     */
    private static volatile boolean giftGuideOver = false;

    public WatchesGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WatchesGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public static long getChangeLiveNum() {
        return PreferenceManagerLite.getLongPref("change_live_num", 0);
    }

    public static void setChangeLiveNum(long num) {
        PreferenceManagerLite.putLongPref("change_live_num", num);
    }

    public static boolean isGiftLookTimeGuideOver() {
        return PreferenceManagerLite.getBooleanPref("guide_show_gift_looktime_over", false);
    }

    /**
     * Reads the value as a string and parses it; if parsing throws, the default 45 stays.
     */
    public static long getNewUserGiftTipsTime() {
        long time = 45;
        try {
            time = Integer.parseInt(PreferenceManagerLite.getStringPrefWithDefault("newuser_gift_tips_time", "45"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Records the new-user guide as over only after the clear guide was recorded.
     */
    public static void markNewUserGuideOver() {
        if (isGuideClear()) {
            PreferenceManagerLite.putBooleanPref("guide_new_user_over", true);
        }
    }

    /**
     * Each gift sub-flag is written once, and not at all after the gift guide is known to be over.
     */
    public static void markGiftChatGuideOver() {
        if (giftGuideOver) {
            return;
        }
        if (!PreferenceManagerLite.getBooleanPref("guide_show_gift_chat_over", false)) {
            PreferenceManagerLite.putBooleanPref("guide_show_gift_chat_over", true);
        }
    }

    public static void markGiftFollowGuideOver() {
        if (giftGuideOver) {
            return;
        }
        if (!PreferenceManagerLite.getBooleanPref("guide_show_gift_follow_over", false)) {
            PreferenceManagerLite.putBooleanPref("guide_show_gift_follow_over", true);
        }
    }

    public static void markGiftLookTimeGuideOver() {
        if (giftGuideOver) {
            return;
        }
        if (!PreferenceManagerLite.getBooleanPref("guide_show_gift_looktime_over", false)) {
            PreferenceManagerLite.putBooleanPref("guide_show_gift_looktime_over", true);
        }
    }

    public static void markGiftGuideOver() {
        if (!PreferenceManagerLite.getBooleanPref("guide_show_gift_over", false)) {
            PreferenceManagerLite.putBooleanPref("guide_show_gift_over", true);
        }
    }

    /**
     * Counts watches toward the gift guide, so a stored 1 becomes 2, which is enough for
     * shouldShowGiftGuide. Nothing is counted once the gift guide is known to be over.
     */
    public static void incrementGiftWatchesNum() {
        if (giftGuideOver) {
            return;
        }
        long num = PreferenceManagerLite.getLongPref("guide_show_gift_watches_num_over", 0);
        PreferenceManagerLite.putLongPref("guide_show_gift_watches_num_over", num + 1);
    }

    /**
     * Gives false once the gift guide is over. Otherwise at least one of the look-time, chat or
     * follow flags must be set and the watch count must be at least 2. For example, look-time set
     * with a count of 1 gives false, and with a count of 2 gives true.
     */
    public static boolean shouldShowGiftGuide() {
        if (isGiftGuideOver()) {
            return false;
        }

        if (isGiftLookTimeGuideOver() == false) {
            if (PreferenceManagerLite.getBooleanPref("guide_show_gift_chat_over", false) == false) {
                if (PreferenceManagerLite.getBooleanPref("guide_show_gift_follow_over", false) == false) {
                    //送礼的特权通知条件：停留、发言、关注主播三个条件中的任何一个，并且打开直播间次数>1
                    return false;
                }
            }
        }


        long num = PreferenceManagerLite.getLongPref("guide_show_gift_watches_num_over", 0);
        if (num >= 2) {
            return true;
        }
        return false;
    }

    /**
     * True when the gift guide is due or any other tracked guide flag is still unset.
     */
    public static boolean shouldShowAnyGuide() {
        return shouldShowGiftGuide()
                || !isGuideCancelled() || !isGuideClear() || !isGuessGuideShown() || !isNewUserGuideOver() || !isGiftGuideOver();
    }

    public static boolean isNewUserGuideOver() {
        return PreferenceManagerLite.getBooleanPref("guide_new_user_over", false);
    }

    /**
     * Only a true result is cached, so while the guide is not over, each call reads the preference
     * again.
     */
    public static boolean isGiftGuideOver() {
        if (giftGuideOver) {
            return true;
        }
        giftGuideOver = PreferenceManagerLite.getBooleanPref("guide_show_gift_over", false);
        return giftGuideOver;
    }

    public static boolean isGuideClear() {
        return PreferenceCacheManagerLite.getBoolean("guide_clear", false);
    }

    /**
     * Stored as an int; any value above 0 counts as shown.
     */
    public static boolean isGuessGuideShown() {
        return PreferenceCacheManagerLite.getInt("guide_guess", 0) > 0;
    }

    public static boolean isGuideCancelled() {
        return PreferenceCacheManagerLite.getBoolean("guide_cancel", false);
    }

    public static boolean isRestoreClearGuide() {
        return PreferenceCacheManagerLite.getBoolean("guide_restore_clear", false);
    }

    public static void markGuideClear() {
        PreferenceCacheManagerLite.putBoolean("guide_clear", true);
    }

    public static void markGuideCancelled() {
        if (!isGuideCancelled()) {
            PreferenceCacheManagerLite.putBoolean("guide_cancel", true);
        }
    }

    /**
     * Hides the other images, shows the guess guide and schedules message 11 to hide it after 5000
     * ms.
     */
    public void showGuessGuide() {
        setVisibility(View.VISIBLE);
        clearImage.setVisibility(View.GONE);
        guessImage.setVisibility(View.VISIBLE);
        cancelImage.setVisibility(View.GONE);
        restoreImage.setVisibility(View.GONE);
        FrescoImageLoader.getInstance().displayUri(guessImage, NewUserGuideManager.Companion.getInstance().getSecondGuideUrl(), "live");
        handler.sendEmptyMessageDelayed(11, 5000);
        markGuessGuideShown();
    }

    /**
     * Always returns true; schedules message 10.
     */
    public boolean showCancelGuide() {
        setVisibility(View.VISIBLE);
        guessImage.setVisibility(View.GONE);
        clearImage.setVisibility(View.GONE);
        restoreImage.setVisibility(View.GONE);
        cancelImage.setVisibility(View.VISIBLE);
        FrescoImageLoader.getInstance().displayUri(cancelImage, NewUserGuideManager.Companion.getInstance().getFourthGuideUrl(), "live");
        markGuideCancelled();
        handler.sendEmptyMessageDelayed(10, 5000);
        return true;
    }

    /**
     * Schedules message 13 to hide the restore guide after 5000 ms.
     */
    public void showRestoreClearGuide() {
        setVisibility(View.VISIBLE);
        restoreImage.setVisibility(View.VISIBLE);
        clearImage.setVisibility(View.GONE);
        guessImage.setVisibility(View.GONE);
        cancelImage.setVisibility(View.GONE);
        FrescoImageLoader.getInstance().displayUri(restoreImage, NewUserGuideManager.Companion.getInstance().getThirdGuideUrl(), "live");
        handler.sendEmptyMessageDelayed(13, 5000);
        markRestoreClearShown();
    }

    public void markGuessGuideShown() {
        PreferenceCacheManagerLite.putInt("guide_guess", 1);
    }

    public void markRestoreClearShown() {
        PreferenceCacheManagerLite.putBoolean("guide_restore_clear", true);
    }

    /**
     * Does nothing while setGuideEnabled(false) is in force; otherwise it schedules message 12.
     */
    public void showClearGuide() {
        if (!this.enabled) {
            return;
        }
        setVisibility(View.VISIBLE);
        clearImage.setVisibility(View.VISIBLE);
        cancelImage.setVisibility(View.GONE);
        guessImage.setVisibility(View.GONE);
        restoreImage.setVisibility(View.GONE);
        FrescoImageLoader.getInstance().displayUri(clearImage, NewUserGuideManager.Companion.getInstance().getFirstGuideUrl(), "live");
        markGuideClear();
        handler.sendEmptyMessageDelayed(12, 5000);
    }

    public void hideGuide() {
        // Removes only pending code 0 messages. Timers from the show methods stay queued and hide
        // the view again when they fire.
        handler.removeMessages(0);
        setVisibility(View.GONE);
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 0 hides only this container; codes 10 to 13 also hide all four images.
        switch (msg.what) {
            case 0:
                setVisibility(View.GONE);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                if (cancelImage != null) {
                    cancelImage.setVisibility(View.GONE);
                }
                if (guessImage != null) {
                    guessImage.setVisibility(View.GONE);
                }
                if (restoreImage != null) {
                    restoreImage.setVisibility(View.GONE);
                }
                if (clearImage != null) {
                    clearImage.setVisibility(View.GONE);
                }
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setGuideEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void init(Context context) {
        // Inflates into this view before the lookups, which search its children.
        RelativeLayout.inflate(context, R.layout.al2, this);
        cancelImage = (SimpleDraweeView)findViewById(R.id.avq);
        clearImage = (SimpleDraweeView)findViewById(R.id.avm);
        guessImage = (SimpleDraweeView)findViewById(R.id.avp);
        restoreImage = (SimpleDraweeView)findViewById(R.id.avr);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every pending message, so no hide runs after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch hides the guide and its images, and only message 10 is removed. Returning
        // false leaves the event unconsumed, so other views can handle it, and this view gets no
        // further events from that gesture.
        handler.removeMessages(10);
        cancelImage.setVisibility(View.GONE);
        clearImage.setVisibility(View.GONE);
        restoreImage.setVisibility(View.GONE);
        guessImage.setVisibility(View.GONE);
        setVisibility(View.GONE);
        return false;
    }

    /** Whether the live room's guide was shown, as last loaded from the preferences. */
    private static volatile boolean guideShown;

    /** Reads again whether the live room's guide was shown. */
    public static void loadGuideState() {
        guideShown = PreferenceManagerLite.getBooleanPref("watches_guide_shown", false);
    }

    /**
     * Returns the cached flag without reading preferences, so it is false until loadGuideState or
     * markGuideShown has run in this process.
     */
    public static boolean isGuideShown() {
        return guideShown;
    }

    /** The live room's guide was shown: it is not shown again. */
    public static void markGuideShown() {
        // Sets the cache as well as the preference, so isGuideShown is true at once without a
        // reload.
        guideShown = true;
        PreferenceManagerLite.putBooleanPref("watches_guide_shown", true);
    }

    /** Whether swiping still counts toward the swipe guides (until both were shown). */
    public static boolean isScrollGuideEnabled() {
        // If the first guide was shown and the second was not, this gives true; once both were
        // shown, it gives false.
        return !isFirstGuideShown() || !isSecondGuideShown();
    }

    /** The first swipe guide (after three lives) was shown. */
    public static boolean isFirstGuideShown() {
        return PreferenceManagerLite.getBooleanPref("guide_first_swipe_shown", false);
    }

    /** The second swipe guide (two lives after the first) was shown. */
    public static boolean isSecondGuideShown() {
        return PreferenceManagerLite.getBooleanPref("guide_second_swipe_shown", false);
    }

    /** The float-window guide was shown. */
    public static boolean isWindowGuideShown() {
        return PreferenceManagerLite.getBooleanPref("guide_window_shown", false);
    }

    /**
     * After this, isWindowGuideShown returns true.
     */
    public static void markWindowGuideShown() {
        PreferenceManagerLite.putBooleanPref("guide_window_shown", true);
    }

    /** The full-screen guide was shown. */
    public static boolean isFullscreenGuideShown() {
        return PreferenceManagerLite.getBooleanPref("guide_fullscreen_shown", false);
    }

    /** The first-recharge guide shows until it has run through once. */
    public static boolean canShowFirstChargeGuide() {
        return !PreferenceManagerLite.getBooleanPref("guide_first_charge_over", false);
    }

    /**
     * After this, canShowFirstChargeGuide returns false.
     */
    public static void markFirstChargeGuideShown() {
        PreferenceManagerLite.putBooleanPref("guide_first_charge_over", true);
    }
}
