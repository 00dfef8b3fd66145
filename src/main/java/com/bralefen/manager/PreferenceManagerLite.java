/*
 * Wraps one SharedPreferences store, fetched through HJMMKVManager under the name
 * "default_preferences" and the package's "_preferences" file, with typed static getters and
 * setters, then builds named accessors for app settings on top of them. Every helper looks up the
 * store again from AppEnvLite's context. When that lookup yields null, writes are dropped and
 * reads return their default. Long, float and int values are written as decimal text and read back
 * by parsing, with a fallback to the native typed getter when the key holds another type. Setters
 * commit synchronously except putStringPrefAsync, which uses apply, and the hard-decode flag is
 * the one value cached in static fields.
 */
package com.bralefen.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bralefen.env.AppEnvLite;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.Utils;

public class PreferenceManagerLite {
    /**
     * Key names shared by the setter and getter pairs below for the mobile-certificate pre-login
     * time, pre-login state, security phone number and operator.
     */
    private static String preLoginTimeKey = "mobile_cert_pre_login_time";
    private static String preLoginStateKey = "mobile_cert_pre_login_state";
    private static String securityPhoneKey = "mobile_cert_security_phone_num";
    private static String operatorKey = "mobile_cert_operator";
    /**
     * Cache for isPlayerHardDecode: hardDecodeChecked says hardDecodeCached already holds the
     * loaded value, and setPlayerHardDecode clears it so the next read reloads.
     */
    private static boolean hardDecodeChecked;
    private static boolean hardDecodeCached;

    /**
     * Returns null for a null context, and every helper below treats a null store as nothing
     * stored: setters return without writing and getters return their default.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return HJMMKVManager.getSharedPreferences(context,"default_preferences",context.getPackageName()+"_preferences");
    }

    /**
     * Uses commit, the blocking write, unlike putStringPrefAsync, which queues the same change
     * with apply.
     */
    public static void putStringPref(String key, String value) {
        SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return;
        }

        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putStringPrefAsync(String key, String value) {
        SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return;
        }

        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * Returns "" both when the key is missing and when no store is available, so a caller cannot
     * tell these apart from a stored empty string.
     */
    public static String getStringPref(String key) {
        SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return "";
        }
        return sp.getString(key, "");
    }
    /**
     * Same read as getStringPref but with a caller-chosen default, which lets getters such as
     * getOperator return null for an absent key.
     */
    public static String getStringPrefWithDefault(String key, String defaultValue) {
        SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return defaultValue;
        }
        return sp.getString(key, defaultValue);
    }
    /**
     * False when no store is available, the same as for a missing key.
     */
    public static boolean containsKey(String key) {
        SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp != null) {
            return sp.contains(key);
        }
        return false;
    }

    /**
     * 保存long值（以字符串形式存储）
     */
    public static void putLongPref(String key, long value) {
        final SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return;
        }

        final SharedPreferences.Editor editor = sp.edit();
        // The value goes in as decimal text, so 1500 is stored as "1500"; the catch falls back to
        // a native long entry.
        try {
            editor.putString(key, String.valueOf(value));
        } catch (Exception e) {
            editor.putLong(key, value);
        }

        editor.commit();
    }

    /**
     * 获取long值
     */
    public static long getLongPref(String key, long defValue) {
        final SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return defValue;
        }
        String result;
        // getString throws ClassCastException when the key holds a non-string entry, such as a
        // native long from the fallback in putLongPref, and the catch then reads it with getLong.
        try {
            result = sp.getString(key, null);
        } catch (Exception e) {
            return sp.getLong(key, defValue);
        }

        // An absent key returns defValue.
        if (result == null) {
            return defValue;
        }
        // Text that is not a decimal long, such as "12a" or a float string like "1.5", prints a
        // stack trace and returns defValue.
        try {
            return Long.valueOf(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static void putFloatPref(String key, float value) {
        final SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return;
        }

        final SharedPreferences.Editor editor = sp.edit();
        try {
            // Stores 0.5f as "0.5", which getFloatPref parses back with Float.valueOf.
            editor.putString(key, String.valueOf(value));
        } catch (Exception e) {
            editor.putFloat(key, value);
        }

        editor.commit();
    }

    public static float getFloatPref(String key, float defValue) {
        final SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return defValue;
        }
        String result = null;
        try {
            // Same string-first read as getLongPref, but a failing getFloat is also caught, so a
            // key holding a boolean yields defValue.
            result = sp.getString(key, null);
        } catch (Exception e) {
            try {
                return sp.getFloat(key, defValue);
            } catch (Exception e1) {
                return defValue;
            }
        }

        if (result == null) {
            return defValue;
        }
        // Unparsable text returns defValue without logging.
        try {
            return Float.valueOf(result);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void putIntPref(String key, int value) {
        final SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return;
        }

        final SharedPreferences.Editor editor = sp.edit();
        try {
            editor.putString(key, String.valueOf(value));
        } catch (Exception e) {
            editor.putInt(key, value);
        }

        editor.commit();
    }

    public static int getIntPref(String key, int defValue) {
        final SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return defValue;
        }
        String result = null;
        try {
            // Reads "42" back as 42; text out of int range such as "3000000000" fails to parse and
            // returns defValue.
            result = sp.getString(key, null);
        } catch (Exception e) {
            try {
                return sp.getInt(key, defValue);
            } catch (Exception e1) {
                return defValue;
            }
        }

        if (result == null) {
            return defValue;
        }
        try {
            return Integer.valueOf(result);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Booleans are stored natively rather than as text, unlike the numeric setters.
     */
    public static void putBooleanPref(String key, boolean value) {
        SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return;
        }
        final SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBooleanPref(String key, boolean defValue) {
        boolean result = defValue;
        // Any exception, including ClassCastException when the key holds a non-boolean, is
        // swallowed and defValue is returned.
        try {
            SharedPreferences sp = getPreferences(AppEnvLite.getContext());
            if (sp == null) {
                return defValue;
            }
            result = sp.getBoolean(key, result);
        } catch (Exception e) {
        }
        return result;
    }

    public static void removeKey(String key) {
        SharedPreferences sp = getPreferences(AppEnvLite.getContext());
        if (sp == null) {
            return;
        }
        final SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clearFirstLaunchNoVersion() {
        // Stores false rather than removing the key, so containsKey still reports it.
        putBooleanPref("first_launch_no_version", false);
    }

    public static boolean isUidRegisterInspectionEnabled() {
        return getBooleanPref("uid_register_inspection_switch", false);
    }

    public static void setLastStickerCache(boolean front, String content) {
        // The key carries the current user id and 1 for front or 0 otherwise, so user "77" with
        // front true uses "last_sticker_cache_77_1", and each user keeps two separate entries.
        putStringPref("last_sticker_cache_" + UserUtilsLite.getUserId() + "_" + (front ? "1" : "0"), content);
    }

    public static String getLastStickerCache(boolean front) {
        return getStringPref("last_sticker_cache_" + UserUtilsLite.getUserId() + "_" + (front ? "1" : "0"));
    }

    public static void removeLastStickerCache(boolean front) {
        removeKey("last_sticker_cache_" + UserUtilsLite.getUserId() + "_" + (front ? "1" : "0"));
    }

    /**
     * The remote effect statuses below are plain booleans that read false when unset.
     */
    public static void setRomoteBuguangStatus(boolean status) {
        putBooleanPref("romote_buguang_status", status);
    }

    public static boolean isRomoteBuguangEnabled() {
        return getBooleanPref("romote_buguang_status", false);
    }

    public static void setRomoteMagicLightStatus(boolean status) {
        putBooleanPref("romote_magiclight_status", status);
    }

    public static boolean isRomoteMagicLightEnabled() {
        return getBooleanPref("romote_magiclight_status", false);
    }

    public static void setMagicLightSelectIndex(int magcilight_select_index) {
        putIntPref("magcilight_select_index", magcilight_select_index);
    }

    public static int getMagicLightSelectIndex() {
        // -1 when no index has been stored.
        return getIntPref("magcilight_select_index", -1);
    }

    public static void setRomoteDanceEffectStatus(boolean status) {
        putBooleanPref("romote_danceeffect_status", status);
    }

    public static boolean isRomoteDanceEffectEnabled() {
        return getBooleanPref("romote_danceeffect_status", false);
    }

    public static void setSecurityPhoneNum(String num) {
        putStringPref(securityPhoneKey, num);
    }

    public static String getSecurityPhoneNum() {
        return getStringPref(securityPhoneKey);
    }

    public static void setOperator(String operator) {
        putStringPref(operatorKey, operator);
    }

    public static String getOperator() {
        // Null rather than "" when no operator is stored, unlike getSecurityPhoneNum.
        return getStringPrefWithDefault(operatorKey, null);
    }

    public static void removeOperator() {
        removeKey(operatorKey);
    }

    public static void setPreLoginTime(long time) {
        // Stored as text through putLongPref; getPreLoginTime gives 0 when it is absent or
        // unparsable.
        putLongPref(preLoginTimeKey, time);
    }

    public static long getPreLoginTime() {
        return getLongPref(preLoginTimeKey, 0);
    }

    public static void setMobileCertPreLoginState(boolean state) {
        putBooleanPref(preLoginStateKey, state);
    }

    public static boolean isMobileCertPreLoginState() {
        return getBooleanPref(preLoginStateKey, false);
    }

    /**
     * The user id is read at call time, so after a user change the child-mode accessors see the
     * new user's entries.
     */
    private static String childModePasswordKey() {
        return ("child_mode_pwd_" + UserUtilsLite.getUserId());
    }

    public static void setChildModePassword(String password) {
        // Written with apply, while the enable flag is written with commit.
        putStringPrefAsync(childModePasswordKey(), password);
    }

    public static String getChildModePassword() {
        return getStringPref(childModePasswordKey());
    }

    private static String childModeEnableKey() {
        return ("child_mode_enable_" + UserUtilsLite.getUserId());
    }

    public static void setChildModeEnabled(boolean enabled) {
        putBooleanPref(childModeEnableKey(), enabled);
    }

    public static boolean isChildModeEnabledWithPassword() {
        // True only when the flag is set and a non-empty password is stored for the same user;
        // either one alone yields false.
        return getBooleanPref(childModeEnableKey(), false) && !TextUtils.isEmpty(getChildModePassword());
    }

    /**
     * Unlike the password and enable flag, the delay and lock contents are not keyed by user.
     */
    public static void setChildModeDelayTimeContent(String content) {
        putStringPref("child_mode_delay_time_content", content);
    }

    public static void setChildModeLockTimeContent(String content) {
        putStringPref("child_mode_lock_time_content", content);
    }

    public static String getChildModeDelayTimeContent() {
        return getStringPref("child_mode_delay_time_content");
    }

    public static String getChildModeLockTimeContent() {
        return getStringPref("child_mode_lock_time_content");
    }

    /**
     * Three separate commits, so the minute, start and end are not saved as one atomic change.
     */
    public static void setChildModeLock(int minute, String start, String end) {
        putIntPref("ChildModeLockMinute", minute);
        putStringPref("ChildModeLockStart", start);
        putStringPref("ChildModeLockEnd", end);
    }

    public static int getChildModeLockMinute(int defaultValue) {
        return getIntPref("ChildModeLockMinute", defaultValue);
    }

    public static String getChildModeLockStart() {
        return getStringPref("ChildModeLockStart");
    }

    public static String getChildModeLockEnd() {
        return getStringPref("ChildModeLockEnd");
    }

    public static void setChildModeDisplay(String display) {
        putStringPref("ChildModeDisplay", display);
    }

    public static String getChildModeDisplay() {
        return getStringPref("ChildModeDisplay");
    }

    public static long getPrivatePolicyAgreementVersion() {
        // Defaults to 1 when nothing is stored.
        return PreferenceManagerLite.getLongPref("private_policy_key_agreement_version", 1);
    }

    public static void setPrivatePolicyAgreementVersion(long version) {
        PreferenceManagerLite.putLongPref("private_policy_key_agreement_version", version);
    }

    public static int getDefaultLimit() {
        return 8;
    }

    /**
     * Huawei devices with chip kirin970 or kirin980 always get true; other devices are judged by
     * API level: above 27 true, 26 to 27 and 24 to 25 each read their own boolean preference
     * defaulting to true, 21 to 22 use the uid rollout, and 23 or below 21 get false.
     */
    private static boolean computeHardDecodeDefault() {
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            String chip = Utils.getCpuName();
            if (TextUtils.equals(chip, "kirin970") || TextUtils.equals(chip, "kirin980")) {
                return true;
            }
        }

        int sdkint = Build.VERSION.SDK_INT;
        if (sdkint > 27) {
            return true;
        } else if (Build.VERSION.SDK_INT >= 26) {
            return getBooleanPref("live_player_hard_decode_8", true);
        } else if (Build.VERSION.SDK_INT >= 24) {
            return getBooleanPref("live_player_hard_decode_7", true);
        } else if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            // 按uid取模做灰度：uid % 100 小于配置值时开启硬解
            try {
                // With limit 30, uid "1210" gives 10, which is below 30, so the result is true;
                // uid "12345" gives 45, so the result is false; a limit of 0 leaves every
                // non-negative id off.
                int limit = getIntPref("live_player_hard_decode", 0);
                String uid;
                // Logged-in users are bucketed by user id, others by visitor id.
                if (UserUtilsLite.isLogin()) {
                    uid = UserUtilsLite.getUserId();
                } else {
                    uid = UserUtilsLite.getVisitorId();
                }
                if (!TextUtils.isEmpty(uid)) {
                    // A uid that is not a decimal int or exceeds int range throws
                    // NumberFormatException, which is caught below, and the method ends at false.
                    int id = Integer.valueOf(uid);
                    if (id % 100 < limit) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean loadPlayerHardDecode() {
        // A stored PlayerHardDecode value wins; computeHardDecodeDefault is still evaluated as the
        // default argument each time, even when that value exists.
        return PreferenceManagerLite.getBooleanPref("PlayerHardDecode", computeHardDecodeDefault());
    }

    public static boolean isPlayerHardDecode() {
        // Loads once and serves the cached result afterwards.
        if (!hardDecodeChecked) {
            hardDecodeCached = loadPlayerHardDecode();
            hardDecodeChecked = true;
        }
        return hardDecodeCached;
    }

    public static void setPlayerHardDecode(boolean hardDecode) {
        // Clears the cache flag before writing, so the next isPlayerHardDecode reloads the stored
        // value instead of returning the old cache.
        hardDecodeChecked = false;
        PreferenceManagerLite.putBooleanPref("PlayerHardDecode", hardDecode);
    }

    public static void setSettingImMessenger(boolean enable) {
        PreferenceManagerLite.putBooleanPref("setting_im_messenger", enable);
    }

    public static boolean isSettingImMessengerEnabled() {
        return PreferenceManagerLite.getBooleanPref("setting_im_messenger", false);
    }

    public static void setShowedGroupChatNewFeatureTip() {
        PreferenceManagerLite.putBooleanPref("showed_group_chat_new_feature_tip", true);
    }

    public static boolean isShowedGroupChatNewFeatureTip() {
        return PreferenceManagerLite.getBooleanPref("showed_group_chat_new_feature_tip", false);
    }

    public static boolean isMediapipe3dFaceuEnabled() {
        // True only on API 28 and above with the int preference exactly 1; it defaults to 0, so
        // the feature stays off until set.
        return Build.VERSION.SDK_INT >= 28 && PreferenceManagerLite.getIntPref("mediapipe_3dfaceu", 0) == 1;
    }

    public static void setShowedGroupChatDiceShake() {
        PreferenceManagerLite.putBooleanPref("showed_group_chat_dice_shake", true);
    }

    public static boolean isShowedGroupChatDiceShake() {
        return PreferenceManagerLite.getBooleanPref("showed_group_chat_dice_shake", false);
    }
    public static boolean isLastBuguangSwitch() {
        return PreferenceManagerLite.getBooleanPref("last_buguang_switch",false);
    }

    public static void setLastBuguangSwitch(boolean switch1) {
        PreferenceManagerLite.putBooleanPref("last_buguang_switch", switch1);
    }

    public static float getLastBuguangSeek() {
        // 0 when absent; stored as text through putFloatPref.
        return PreferenceManagerLite.getFloatPref("last_buguang_seek",0);
    }

    public static void setLastBuguangSeek(float seek1) {
        PreferenceManagerLite.putFloatPref("last_buguang_seek", seek1);
    }

    public static String getVipClubImages() {
        return PreferenceManagerLite.getStringPref("vip_club_images");
    }

    /**
     * Public key constants for the city-location accessors below, so other code can read the same
     * entries directly.
     */
    public static final String KEY_LAST_AUTO_LOCATION_CITY = "key_last_auto_location_city";
    public static final String KEY_IS_FIRST_AUTO_LOCATE_CITY = "key_is_firt_auto_locate_city";
    public static final String KEY_IS_CLICKED_AND_SELECTED_CITY = "key_is_clicked_and_selected_city";
    public static final String KEY_USE_GPS_CITY = "key_use_gps_city";

    public static final void setUseGpsCity(boolean useGpsCity) {
        putBooleanPref(KEY_USE_GPS_CITY, useGpsCity);
    }

    public static final boolean isUseGpsCity() {
        // Defaults to true, so the GPS city is used until false is stored.
        return getBooleanPref(KEY_USE_GPS_CITY, true);
    }

    public static final void setFirstAutoLocateCity(boolean flag) {
        putBooleanPref(KEY_IS_FIRST_AUTO_LOCATE_CITY, flag);
    }

    public static final boolean isFirstAutoLocateCity() {
        // Defaults to true until something stores false.
        return getBooleanPref(KEY_IS_FIRST_AUTO_LOCATE_CITY, true);
    }

    public static final void setClickedAndSelectedCity(boolean clicked) {
        putBooleanPref(KEY_IS_CLICKED_AND_SELECTED_CITY, clicked);
    }

    public static final boolean isClickedAndSelectedCity() {
        return getBooleanPref(KEY_IS_CLICKED_AND_SELECTED_CITY, false);
    }

    public static final void setLastAutoLocationCity(String city) {
        putStringPref(KEY_LAST_AUTO_LOCATION_CITY, city);
    }

    public static final String getLastAutoLocationCity() {
        // Null when no city is stored.
        return getStringPrefWithDefault(KEY_LAST_AUTO_LOCATION_CITY, null);
    }


    public static String getLivingEffectsConfiguration() {
        return PreferenceManagerLite.getStringPref("living_effects_configuration");
    }

    public static void setDynamicPublishVoiceTip() {
        // Stores false; isDynamicPublishVoiceTip defaults to true, so it reports true until this
        // has been called once.
        PreferenceManagerLite.putBooleanPref("dynamic_publish_voice_tip", false);
    }
    public static boolean isDynamicPublishVoiceTip() {
        return PreferenceManagerLite.getBooleanPref("dynamic_publish_voice_tip", true);
    }

    /** Whether the app is on screen (not in the background). */
    public static boolean isForeground() {
        return !com.bralefen.env.AppEnvLite.isBackground();
    }

    /** The host's music settings (JSON text) kept for the broadcast; "" when none. */
    public static String getMusicSetting() {
        return getStringPref("music_setting");
    }
}
