package com.bralefen.cloudcontrol;

import android.os.Build;
import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;

/**
 * The cloud control's device lists. Each list is kept in the preferences as the cloud sent it:
 * device models separated by commas (e.g. "SM-G9550,MI 8"), matched against this device's
 * Build.MODEL ignoring case and surrounding blanks.
 */
public class BlackWhiteList {
    /** Devices whose H.265 (HEVC) playback is known good: no further checks. */
    static final String H265_WHITE_LIST = "cloud_h265_white_list";
    /** Devices whose H.265 playback is known broken. */
    static final String H265_BLACK_LIST = "cloud_h265_black_list";
    /** Devices that can't broadcast at 720p. */
    static final String RESOLUTION_720_BLACK_LIST = "cloud_resolution_720_black_list";
    /** Devices that can't broadcast at 504p. */
    static final String RESOLUTION_504_BLACK_LIST = "cloud_resolution_504_black_list";
    /** Devices put out of the broadcast features the lists guard (the pbr list). */
    static final String PBR_BLACK_LIST = "cloud_pbr_black_list";
    /** The developer switch (ActivityLibrary) that overrides the pbr list when set. */
    static final String PBR_SWITCH = "black_list_pbr";

    /**
     * Whether this device is blocked: the developer switch decides once it has been set, else
     * the cloud's pbr list.
     */
    public static boolean isBlocked() {
        if (PreferenceManagerLite.containsKey(PBR_SWITCH)) {
            return PreferenceManagerLite.getBooleanPref(PBR_SWITCH, false);
        }
        return isListed(PBR_BLACK_LIST);
    }

    public static boolean isH265Whitelisted() {
        return isListed(H265_WHITE_LIST);
    }

    public static boolean isH265Blacklisted() {
        return isListed(H265_BLACK_LIST);
    }

    /** Supported unless this device is on the cloud's 720p black list. */
    public static boolean isResolution720Supported() {
        return !isListed(RESOLUTION_720_BLACK_LIST);
    }

    /** Supported unless this device is on the cloud's 504p black list. */
    public static boolean isResolution504Supported() {
        return !isListed(RESOLUTION_504_BLACK_LIST);
    }

    private static boolean isListed(String listKey) {
        String list = PreferenceManagerLite.getStringPref(listKey);
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(Build.MODEL)) {
            return false;
        }
        for (String model : list.split(",")) {
            if (Build.MODEL.equalsIgnoreCase(model.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether in-app pushes use the live notification channel (standard notifications with a
     * picture) rather than the custom layout with the avatar: the cloud's switch, on unless set off.
     */
    public static boolean useLiveNotificationChannel() {
        return PreferenceManagerLite.getBooleanPref("cloud_live_notification_channel", true);
    }

    /** Devices whose headset microphone works in the live (the cloud's white list). */
    static final String WHITE_LIST = "cloud_white_list";

    public static boolean isInWhiteList() {
        return isListed(WHITE_LIST);
    }
}
