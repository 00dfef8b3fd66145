package com.bralefen.user;

import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;

import java.util.Random;

/**
 * The signed-in user as the preferences hold it. UserUtils writes the profile; these read it.
 */
public class UserUtilsLite {
    private static final String VISITOR_ID_KEY = "visitor_id";

    public static String getUserId() {
        return PreferenceManagerLite.getStringPref("uid");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * The id of this install when nobody is signed in: a number made once and kept.
     */
    public static String getVisitorId() {
        String visitorId = PreferenceManagerLite.getStringPref(VISITOR_ID_KEY);
        if (TextUtils.isEmpty(visitorId)) {
            visitorId = String.valueOf(100000000 + new Random().nextInt(900000000));
            PreferenceManagerLite.putStringPref(VISITOR_ID_KEY, visitorId);
        }
        return visitorId;
    }

    /** The number shown as the user's id, which may differ from the account uid. */
    public static String getDisplayUid() {
        return PreferenceManagerLite.getStringPref("display_uid");
    }

    public static String getNickname() {
        return PreferenceManagerLite.getStringPref("nickname");
    }

    /**
     * The name to show for the user: the nickname, or the display uid (then the uid) when no
     * nickname is saved.
     */
    public static String getDisplayNickname() {
        String nickname = getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        String displayUid = getDisplayUid();
        return TextUtils.isEmpty(displayUid) ? getUserId() : displayUid;
    }

    public static String getAvatar() {
        return PreferenceManagerLite.getStringPref("avatar");
    }

    public static String getAvatarM() {
        return PreferenceManagerLite.getStringPref("avatar_m");
    }

    /** The large avatar, saved under "avatar_1". */
    public static String getAvatarL() {
        return PreferenceManagerLite.getStringPref("avatar_1");
    }

    public static String getSignature() {
        return PreferenceManagerLite.getStringPref("signature");
    }

    /** The talent display saved from the profile, "" when none was saved. */
    public static String getTalentDisplay() {
        return PreferenceManagerLite.getStringPref("talent_verified_display");
    }

    public static boolean isNewbie() {
        return PreferenceManagerLite.getBooleanPref("newbie", false);
    }

    public static boolean isVerified() {
        return PreferenceManagerLite.getBooleanPref("verified", false);
    }

    public static int getVerifiedType() {
        return PreferenceManagerLite.getIntPref("verifiedtype", 0);
    }

    public static String getVerifiedCredentials() {
        return PreferenceManagerLite.getStringPref("credentials");
    }

    public static String getVerifiedRealname() {
        return PreferenceManagerLite.getStringPref("realname");
    }

    /** The signature of the session token; clearUserData removes it with the token. */
    public static void setSign(String sign) {
        PreferenceManagerLite.putStringPref("token_signature", sign);
    }

    public static void setUsign(String usign) {
        PreferenceManagerLite.putStringPref("usign", usign);
    }

    /** Whether the user lets the app recommend content to them. */
    public static void setOptionUseRecommend(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_use_recommend", open);
    }

    /** The count of news for the user that the me tab's red dot shows. */
    public static int getUserPoint() {
        return PreferenceManagerLite.getIntPref("user_point", 0);
    }

    /** The session token the server gave at sign-in; "" when signed out. */
    public static String getToken() {
        return PreferenceManagerLite.getStringPref("token");
    }

    /** The signature of the session token; "" when signed out. */
    public static String getTokenSignature() {
        return PreferenceManagerLite.getStringPref("token_signature");
    }

    /** The user's switch for live pop-ups in the app (the small speaker); on unless turned off. */
    public static boolean getLivePush() {
        return PreferenceManagerLite.getBooleanPref("live_push", true);
    }

    public static String getFakeUid() {
        return PreferenceManagerLite.getStringPref("fake_uid");
    }

    public static String getAstro() {
        return PreferenceManagerLite.getStringPref("astro");
    }

    public static String getGender() {
        return PreferenceManagerLite.getStringPref("gender");
    }

    public static String getLocation() {
        return PreferenceManagerLite.getStringPref("location");
    }

    public static long getExp() {
        return PreferenceManagerLite.getLongPref("exp", 0);
    }

    public static int getLevel() {
        return PreferenceManagerLite.getIntPref("level", 0);
    }

    public static boolean getOfficial() {
        return PreferenceManagerLite.getBooleanPref("official", false);
    }

    /** Whether the user lets the app recommend content (setOptionUseRecommend; on unless turned off). */
    public static boolean isRecommendEnabled() {
        return PreferenceManagerLite.getBooleanPref("option_use_recommend", true);
    }

    /**
     * Whether the emperor's worship banner may show in this live: once a day a live; the first
     * call of the day for the live says yes and marks it.
     */
    public static boolean needShowWorship(String liveId) {
        if (TextUtils.isEmpty(liveId)) {
            return false;
        }
        String key = "emperor_worship_" + liveId;
        String today = com.bralefen.utils.TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        if (today.equals(PreferenceManagerLite.getStringPref(key))) {
            return false;
        }
        PreferenceManagerLite.putStringPref(key, today);
        return true;
    }

    /** Drops the user's data kept in memory (the profile UserHttpManager keeps, the parsed list ids); the preferences stay. */
    public static void clearUserCache() {
        UserHttpManager.clearUserInfo();
        UserUtils.clearListIdCache();
    }

    private static String currentLiveId = "";

    /** The live the user is in now ("" when none). */
    public static void setCurrentLiveId(String liveId) {
        currentLiveId = liveId == null ? "" : liveId;
    }
}
