package com.bralefen.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's shared screens.
 */
public class ActivityJumpUtils {
    /** Opens the screen where a phone number is confirmed by an SMS code (binding the mobile). */
    public static void gotoBindMobile(Context context) {
        context.startActivity(new Intent(context, com.bralefen.user.NewSmsLoginActivity.class));
    }

    /** Opens the sign-in screen. */
    public static void jumpLoginActivity(Context context) {
        context.startActivity(new Intent(context, com.bralefen.user.LoginAndRegisterActivity.class));
    }

    /**
     * Opens the live room on the live liveId, through ActivityJumpCenter (which loads the live's feed
     * first): where it was opened from, the channel tag and the position in that channel's list (-1:
     * not in a list). extras, where given, go along too.
     */
    public static void jumpLiveActivity(Context context, String liveId, String from, String tag, int position,
                                        android.os.Bundle extras) {
        Intent intent = new Intent(context, com.bralefen.dispatch.ActivityJumpCenter.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("playtid", liveId);
        intent.putExtra("from", from);
        intent.putExtra("tag", tag);
        intent.putExtra("position", position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the live room on a live of a list: the live (focusinfo), where it was opened from, the
     * list's tag (under which the list's paging is kept for swiping), its position there and the
     * sub-tag.
     */
    public static void jumpFocuse(com.bralefen.bean.feed.LiveFeed feed, Context context, String from, String tag, int position, String subTag) {
        Intent intent = new Intent().setClassName(context, "com.bralefen.detail.WatchesListActivity");
        intent.putExtra("focusinfo", feed);
        intent.putExtra("from", from);
        intent.putExtra("tag", tag);
        intent.putExtra("position", position);
        intent.putExtra("subtag", subTag);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the video feed of a tag; the video feed is not in this build, so it logs. */
    public static void jumpVideoFeedActivity(Context context, String tag) {
        com.bralefen.utils.LivingLog.debug("ActivityJumpUtils", "no video feed for " + tag);
    }

    /** Opens a feed of a grid: a live feed opens its room; other feeds have no page in this build, so it logs. */
    public static void jumpFocuse(com.bralefen.bean.feed.BaseFocusFeed feed, Context context, String from, String tag, int position, String subTag) {
        if (feed instanceof com.bralefen.bean.feed.LiveFeed) {
            jumpFocuse((com.bralefen.bean.feed.LiveFeed) feed, context, from, tag, position, subTag);
        } else {
            com.bralefen.utils.LivingLog.debug("ActivityJumpUtils", "no page for feed " + feed);
        }
    }

    /**
     * Opens the anchor's end screen of the live replay (its id, watches, praises, highest heat) that
     * lasted durationMillis. hasTicket, count and liveCate are not shown there.
     */
    public static void jumpLiveFinishActivity(Context context, com.bralefen.bean.feed.ReplayFeed replay, long durationMillis,
                                              boolean hasTicket, int count, String liveCate) {
        Intent intent = new Intent(context, com.bralefen.finish.LiveFinishActivity.class);
        intent.putExtra("liveid", replay.relateid);
        intent.putExtra("duration", durationMillis);
        intent.putExtra("watches", replay.watches);
        intent.putExtra("praises", replay.praises);
        intent.putExtra("highest_heat", replay.highest_heat);
        context.startActivity(intent);
    }
}
