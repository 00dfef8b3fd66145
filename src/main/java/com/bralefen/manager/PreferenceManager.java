/*
 * Static, typed getters and setters over the app's key-value preferences, mostly backed by
 * PreferenceManagerLite. Most of the values are server-pushed switches, stored either as "1"/"0"
 * strings or as ints with a default. Some keys are scoped by appending the current user id, the
 * account suffix from getAccountKeySuffix, or today's date plus the user id. The same call can
 * therefore read a different entry after the login changes or after midnight. Two JSON configs are
 * parsed on first lookup into static maps that then stay in memory. Several capability checks
 * combine the SDK level, BlackWhiteList verdicts and stored flags to choose video resolution,
 * H.265 and WebView layer mode.
 */
package com.bralefen.manager;

import android.os.Build;
import android.text.TextUtils;

import cn.ruzuo.hj.R;

import com.engine.utils.JSONUtils;
import com.bralefen.bean.VipBean;
import com.bralefen.cloudcontrol.BlackWhiteList;
import com.bralefen.effvideo.LocalVideoManager;
import com.bralefen.env.AppEnvLite;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.TimeUtils;
import com.bralefen.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly and all state lives either in the
 * preference store or in the static fields below.
 */
public class PreferenceManager extends PreferenceManagerIM
{
    public static enum PartyState{none,open,close};
    /**
     * Starts as null, because it is a static field with no initializer; nothing in this class
     * assigns it.
     */
    public static PartyState currentPartyState;
	public static String cachedString;
	public static String cachedExtraString;

	/**
	 * These keys are built once, when the class loads, from AppEnvLite.getKeySuffix(). A suffix
	 * that changes later in the process does not change these strings.
	 */
	public final static String zipLogModeKey = "key_zip_log_mode_" + AppEnvLite.getKeySuffix();
	public static final String watchesToastSwitchKey = "key_watches_toast_switch" + AppEnvLite.getKeySuffix();
	public final static String liveMonitorSwitchKey = "key_live_monitor_switch" + AppEnvLite.getKeySuffix();

	static {
		String watchesMonitorSwitchKey = "key_watches_monitor_switch" + AppEnvLite.getKeySuffix();
	}
	
	/**
	 * A null value means the preference has not been read yet. After the first read, later writes
	 * to "use_near_coming_text" are not seen by isUseNearComingText for the life of the process.
	 */
	private static Boolean cachedUseNearComingText = null;
	/**
	 * Filled by loadUserLevelSunshineConfig. An empty map is the signal for isSunshineShowEnabled
	 * to try loading again.
	 */
	private static HashMap<String, String> sunshineShowMap = new HashMap<String, String>();
	/**
	 * Filled by loadLiveRoomTips. An empty map makes getTipsValue reload it from the stored JSON.
	 */
	private static HashMap<String, String> liveRoomTipsMap = new HashMap<String, String>();
	/**
	 * Held only in memory and keyed by openid, so every entry is gone after a process restart.
	 */
	static Map<String, Integer> flagMap = new HashMap<String, Integer>();

	/**
	 * The task id is appended with no separator. For example, task "12" reads and writes
	 * "key_task_award_count12".
	 */
	private static String taskAwardCountPrefix = "key_task_award_count";
    private static String taskNewUserAwardCountPrefix = "key_task_new_user_award_count";

	/**
	 * Exactly four fixed strings, held in memory and never persisted.
	 */
	public static String[] waitingMessages = new String[]{"我在等你哦！","距离你0.1米","不能错过的精彩","没想到是这样的吧"};

	public static String livePrepareLiveKey = "live_room_prepare_live";
	/**
	 * The NEED_* names are prefixes: the getters and setters below append the current user id, so
	 * each account keeps its own flag.
	 */
	public static String NEED_LIVE_ROOM_PREPARE_LIVE = "need_live_room_prepare_live";
	public static String livePrepareLinkKey = "live_room_prepare_link";
	public static String NEED_LIVE_ROOM_PREPARE_LINK = "need_live_room_prepare_link";
	public static String proomPrepareLiveKey = "proom_prepare_live";
	public static String NEED_PROOM_PREPARE_LIVE = "need_proom_prepare_live";

	/**
	 * The default is 1, so the feature counts as enabled until a different int is stored.
	 */
	public static boolean isVirtualImageEnabled() {
		return  PreferenceManagerLite.getIntPref("virtualImageEnable", 1) == 1;
	}

	public static boolean isVdShowPermanent() {
		return PreferenceManagerLite.getIntPref("vd_show_permanent", 0) == 1;
	}

	/**
	 * Returns 50 until setMusicVolume stores a value. No range is enforced here on either read or
	 * write.
	 */
	public static int getMusicVolume() {
		return PreferenceManagerLite.getIntPref("music_volume_set", 50);
	}
	public static void setMusicVolume(int volume) {
		PreferenceManagerLite.putIntPref("music_volume_set",volume);
	}

	/**
	 * The default is 100, unlike the music volume's 50.
	 */
	public static int getMusicVoiceVolume() {
		return PreferenceManagerLite.getIntPref("music_voice_volume_set", 100);
	}

	public static void setMusicVoiceVolume(int volume) {
		PreferenceManagerLite.putIntPref("music_voice_volume_set",volume);
	}

	public static int getMusicVoiceChange() {
		return PreferenceManagerLite.getIntPref("music_voice_change_set", 0);
	}

	public static void setMusicVoiceChange(int voiceChange) {
		PreferenceManagerLite.putIntPref("music_voice_change_set",voiceChange);
	}

	public static int getMusicAudioEffect(){
		return PreferenceManagerLite.getIntPref("music_audio_effect", 0);
	}

	public static void setMusicAudioEffect(int reverb) {
		PreferenceManagerLite.putIntPref("music_audio_effect",reverb);
	}
	public static void setHasUserChangedImMessenger(boolean hasUserChangedImMessenger) {
		PreferenceManagerLite.putBooleanPref("has_user_changed_immessenger", hasUserChangedImMessenger);
	}

	public static boolean hasUserChangedImMessenger() {
		return PreferenceManagerLite.getBooleanPref("has_user_changed_immessenger", false);
	}
	/**
	 * Copies five fixed keys from the stored JSON into sunshineShowMap. Existing entries are
	 * overwritten but never cleared.
	 */
	public static void loadUserLevelSunshineConfig() {
		// If nothing is stored, or the value is empty, the map is left untouched.
		String json = PreferenceManagerLite.getStringPref("user_level_sunshine_switch");
		if(!TextUtils.isEmpty(json)) {
			try {
				JSONObject sunshineSwitches = new JSONObject(json);
				// optString gives "" for a missing key, so an absent switch is stored as an empty
				// value, which isSunshineShowEnabled treats as on.
				sunshineShowMap.put("new_user_level_sunshine_rank_show", sunshineSwitches.optString("new_user_level_sunshine_rank_show"));
				sunshineShowMap.put("new_user_level_sunshine_task_show", sunshineSwitches.optString("new_user_level_sunshine_task_show"));
				sunshineShowMap.put("new_user_level_sunshine_value_show", sunshineSwitches.optString("new_user_level_sunshine_value_show"));
				sunshineShowMap.put("new_role_level_show", sunshineSwitches.optString("new_role_level_show"));
				sunshineShowMap.put("new_user_fuli_show", sunshineSwitches.optString("new_user_fuli_show"));
			} catch (Exception e) {
				// On malformed JSON the map keeps whatever it held before; if that is nothing, the
				// next lookup tries to parse again.
				e.printStackTrace();
			}
		}
	}
	/**
	 * A switch is off only when its stored value is exactly "0". Any other non-empty value, an
	 * empty value or an unknown key means on. For example, {"new_role_level_show":"0"} turns that
	 * one key off and leaves the other four on.
	 */
	public static boolean isSunshineShowEnabled(String key) {
		if (sunshineShowMap == null || sunshineShowMap.size() == 0) {
			// Lazy load. If the stored config is missing or unparsable, the map stays empty and
			// every call retries the parse.
			loadUserLevelSunshineConfig();
		}
		if (sunshineShowMap != null) {
			String value = sunshineShowMap.get(key);
			if (!TextUtils.isEmpty(value)) {
				return !TextUtils.equals(value,"0");
			}
		}
		return true;
	}

	/**
	 * Replaces any earlier flag for the same openid.
	 */
	public static void putFlag(String openid, int flag) {
		flagMap.put(openid, flag);
	}

	/**
	 * Returns -1 when no flag was put for this openid, which callers can tell apart from 0 and 1.
	 */
	public static int getFlag(String openid) {
		Integer flag = flagMap.get(openid);
		if (null != flag) {
			return flag.intValue();
		} else {
			return -1;
		}
	}

	/**
	 * Returns true only when the flag stored for this openid is exactly 1. An empty openid, no
	 * entry, 0, or any other value all give false.
	 */
	public static boolean isFlagSet(String key, String openid) {
		if (!TextUtils.isEmpty(openid)) {
			Integer flag = flagMap.get(openid);
			if (null != flag) {
				int value = flag.intValue();
				if (value == 1) {
					return true;
				} else if (value == 0){
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * A fixed result, with no stored value behind it.
	 */
	public static boolean isDefaultSwitchOn() {
		return true;
	}

	/**
	 * Reads the preference once and then serves the cached Boolean; see cachedUseNearComingText.
	 */
	private static boolean isUseNearComingText() {
		if (cachedUseNearComingText == null) {
			cachedUseNearComingText = PreferenceManagerLite.getBooleanPref("use_near_coming_text", false);
		}
		return cachedUseNearComingText.booleanValue();
	}

	/**
	 * Same lazy pattern as loadUserLevelSunshineConfig, with three keys. The raw JSON is logged
	 * before it is parsed.
	 */
	public static void loadLiveRoomTips() {
		String json = PreferenceManagerLite.getStringPref("live_room_tips");

		if(!TextUtils.isEmpty(json)) {
			LivingLog.log("initTsakTipsSwitch","json==="+json);
			try {
				JSONObject liveRoomTips = new JSONObject(json);
				// Absent keys become "" through optString, not null.
				liveRoomTipsMap.put("task", liveRoomTips.optString("task"));
				liveRoomTipsMap.put("message", liveRoomTips.optString("message"));
				liveRoomTipsMap.put("knight", liveRoomTips.optString("knight"));
			} catch (Exception e) {
				// Parse errors leave the map unchanged, so it may stay empty and be reloaded on
				// each getTipsValue call.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns "" for task, message or knight when the stored JSON lacked that key, and null for
	 * any key that was never loaded, because HashMap.get returns null for a missing key.
	 */
	public static String getTipsValue(String key) {
		if (liveRoomTipsMap == null || liveRoomTipsMap.size() == 0) {
			loadLiveRoomTips();
		}
		if (liveRoomTipsMap != null) {
			return liveRoomTipsMap.get(key);
		}
		return "";
	}

	/**
	 * Picks the text shown when a viewer enters a room. The checks run top to bottom and the first
	 * match wins, so their order sets the priority; for example, discoveryType "trends" beats any
	 * value of from.
	 */
	public static String getEntranceTip(String from, String discoveryType,
			String discoveryPattern, int level, boolean isPKExample) {
		// The first three checks look only at discoveryType and ignore case.
		if ("trends".equalsIgnoreCase(discoveryType)) {
			return StringUtils.getString(R.string.b2b);
		} else if ("newuser".equalsIgnoreCase(discoveryType)) {
			return StringUtils.getString(R.string.b2a);
		} else if ("is_flow_card".equalsIgnoreCase(discoveryType)) {
			return StringUtils.getString(R.string.b29);
		} else if ("FOCUSES_PROOM".equalsIgnoreCase(from) || "FOCUSES_PROOM".equals(discoveryType)) {
			return StringUtils.getString(R.string.b27); 
		} else if (isUseNearComingText() && ("discovery".equals(from) || "discovery".equals(discoveryType))) {
			return StringUtils.getString(R.string.b28);
		} else if ("newwelfare".equals(from) || "newwelfare".equals(discoveryType)) {
			return StringUtils.getString(R.string.b2_);
		} else if ("smallvideo".equals(from) || "smallvideo".equals(discoveryType)) {
			return StringUtils.getString(R.string.b2d);
		}
		// discoveryType is tried before from. For example, "squarechannel_music" yields "music",
		// which is formatted into the b2e string.
		if (!TextUtils.isEmpty(discoveryType) && discoveryType.startsWith("squarechannel_")) {
			// replace removes every occurrence of the prefix, not just the leading one.
			String channel = discoveryType.replace("squarechannel_", "");
			// A bare "squarechannel_" leaves an empty channel and falls through to the next check.
			if (!TextUtils.isEmpty(channel)) {
				return StringUtils.getString(R.string.b2e, channel);
			}
		}
		if (!TextUtils.isEmpty(from) && from.startsWith("squarechannel_")) {
			String channel = from.replace("squarechannel_", "");
			if (!TextUtils.isEmpty(channel)) {
				return StringUtils.getString(R.string.b2e, channel);
			}
		}
		// A prefix match, so longer values that begin with this tag also match.
		if (!TextUtils.isEmpty(from) && from.startsWith("join_from_welcome_video_start")){
			return StringUtils.getString(R.string.b2c);
		}

		// When no source rule matched, the viewer's level decides the text.
		return getEntranceTipByAudience(level);
	}

	/**
	 * 按观众等级返回入场提示
	 * @param audienceLevel
	 * @return
	 */
	public static String getEntranceTipByAudience(int audienceLevel) {
		// The bounds are inclusive. Levels 20 and below, including negative levels, give the first
		// text; 21 to 30 the second; 31 to 50 the third; 51 and above the last.
		if (audienceLevel <= 20) {
			return "来了！";
		} else if (audienceLevel <= 30) {
			return "闪亮登场！";
		} else if (audienceLevel <= 50) {
			return "大咖来访！";
		} else {
			return "贵宾入场，列队欢迎！";
		}
	}

	/**
	 * A fixed false, with no stored value behind it.
	 */
	public static boolean shouldOpenActivityLiveMediaVideo() {
		return false;
	}
	
	public static boolean isLiveUseFrontCamera() {
		return PreferenceManagerLite.getBooleanPref("live_use_front_camera", true);
	}
	
	public static void setLiveUseFrontCamera(boolean isFront) {
		PreferenceManagerLite.putBooleanPref("live_use_front_camera", isFront);
	}
	
	public static void clearLiveUseFrontCamera() {
		PreferenceManagerLite.removeKey("live_use_front_camera");
	}

	/**
	 * Reads "live_is_front_camera", a key separate from "live_use_front_camera" used just above.
	 * It defaults to true.
	 */
	public static boolean isLiveFrontCamera() {
		return PreferenceManagerLite.getBooleanPref("live_is_front_camera", true);
	}

	public static String getLiveZuixiaohuaTitle(){
		return PreferenceManagerLite.getStringPrefWithDefault("live_zuixiaohua_title","");
	}

	public static boolean isGiftCaptureSaveAlbumEnabled() {
		return PreferenceManagerLite.getIntPref("setting_gift_capture_save_album_switch", 1) == 1;
	}

	public static int getCaptureGiftMinAmount() {
		return PreferenceManagerLite.getIntPref("capture_gift_min_amount_in_living_room", 88);
	}
	
	public static String getLiveRoomPrepareLive() {
		return PreferenceManagerLite.getStringPref(livePrepareLiveKey);
	}
	
	public static void setLiveRoomPrepareLive(String desc) {
		PreferenceManagerLite.putStringPref(livePrepareLiveKey, desc);
	}
	
	/**
	 * Always returns true, whatever appType is.
	 */
	public static boolean showAppMessage(String appType) {
		return true;
	}
	
	/**
	 * The key is the prefix plus the current user id. It stays true for each account until that
	 * account's setter stores false.
	 */
	public static boolean isNeedLiveRoomPrepareLive() {
		return PreferenceManagerLite.getBooleanPref(NEED_LIVE_ROOM_PREPARE_LIVE + UserUtilsLite.getUserId(), true);
	}
	
	public static void setNeedLiveRoomPrepareLive(boolean needPrepareLive) {
		PreferenceManagerLite.putBooleanPref(NEED_LIVE_ROOM_PREPARE_LIVE + UserUtilsLite.getUserId(), needPrepareLive);
	}

    public static boolean isNeedLiveRoomPrepareLink() {
		return PreferenceManagerLite.getBooleanPref(NEED_LIVE_ROOM_PREPARE_LINK + UserUtilsLite.getUserId(), true);
	}
	
	public static void setNeedLiveRoomPrepareLink(boolean needPrepareLink) {
		PreferenceManagerLite.putBooleanPref(NEED_LIVE_ROOM_PREPARE_LINK + UserUtilsLite.getUserId(), needPrepareLink);
	}
	
	public static String getLiveRoomPrepareLink() {
		return PreferenceManagerLite.getStringPref(livePrepareLinkKey);
	}
	
	public static void setLiveRoomPrepareLink(String desc) {
		PreferenceManagerLite.putStringPref(livePrepareLinkKey, desc);
	}

	/**
	 * The default is -1, so a missing config counts as on; only a stored 0 turns it off.
	 */
	public static boolean isNewLiveHostActiveSwitchOn() {
		return PreferenceManagerLite.getIntPref("new_live_host_active_switch_config", -1) != 0;
	}

	/**
	 * Only the exact string "1" turns this on; a missing value means off.
	 */
	public static boolean isOpenLianmaiSwitchOn() {
		return TextUtils.equals(PreferenceManagerLite.getStringPref("open_lianmai_switch_config"),"1");
	}
	
	public static boolean isNewShareChannelSwitchOn() {
		return PreferenceManagerLite.getIntPref("new_share_channel_switch_config", -1) != 0;
	}

	/**
	 * The reverse of the check above: only the exact string "0" turns this off, and a missing
	 * value means on.
	 */
	public static boolean isOpenLiveTimerCountSwitchOn() {
		return !TextUtils.equals(PreferenceManagerLite.getStringPref("open_live_timer_count_switch_config"),"0");
	}

	public static boolean isSettingLiveTimerCountSwitchOn() {
		return PreferenceManagerLite.getIntPref("setting_live_timer_count_switch", 0) == 1;
	}

	public static String getProomPrepareLive() {
		return PreferenceManagerLite.getStringPref(proomPrepareLiveKey);
	}
	
	public static void setProomPrepareLive(String desc) {
		PreferenceManagerLite.putStringPref(proomPrepareLiveKey, desc);
	}
	
	public static boolean isNeedProomPrepareLive() {
		return PreferenceManagerLite.getBooleanPref(NEED_PROOM_PREPARE_LIVE+ UserUtilsLite.getUserId(), true);
	}
	
	public static void setNeedProomPrepareLive(boolean needPrepareLive) {
		PreferenceManagerLite.putBooleanPref(NEED_PROOM_PREPARE_LIVE+ UserUtilsLite.getUserId(), needPrepareLive);
	}

	/**
	 * Per-user key, true until a false value is stored for the current user id.
	 */
	public static boolean isProomHost() {
		return PreferenceManagerLite.getBooleanPref("IS_PROOM_HOST" + UserUtilsLite.getUserId(), true);
	}
	
	public static boolean isMyTaskSwitchOn() {
		return PreferenceManagerLite.getIntPref("mytask_task_switch", 1) == 1;
	}

	public static String getNewcomerLocatedDeclaration() {
		return PreferenceManagerLite.getStringPref("newcomer_located_declaration");
	}

    public static String getPublicRoomNameEditTips() {
        return PreferenceManagerLite.getStringPref("public_room_name_edit_tips");
    }

	/**
	 * The stored string is parsed with 0 as the fallback argument, so a missing value gives 0.
	 */
	public static int getRealNameVerChannelType() {
		String channelType = PreferenceManagerLite.getStringPref("realname_ver_channel_type");
		return NumberUtils.parseInt(channelType,0);
	}

	/**
	 * An empty or missing config falls back to the bundled string resource.
	 */
	public static String getLiveSafeTip() {
		String tip = PreferenceManagerLite.getStringPref("str_live_safe_tip_config");
		if (TextUtils.isEmpty(tip)) {
			return StringUtils.getString(R.string.b1t);
		}
		return tip;
	}

	public static String getDefaultTitle() {
		return StringUtils.getString(R.string.ac4);
	}

	public static String getUserDefaultSignature() {
		String tip = PreferenceManagerLite.getStringPref("user_default_signature_config");
		if (TextUtils.isEmpty(tip)) {
			return StringUtils.getString(R.string.b26);
		}
		return tip;
	}

	/**
	 * The default resource string is looked up on every call, even when a stored value exists.
	 */
	public static String getAnnounceForbiddenTips() {
		return PreferenceManagerLite.getStringPrefWithDefault("announce_forbidden_tips", StringUtils.getString(R.string.b2g));
	}

	/**
	 * A fixed level; no preference backs it.
	 */
	public static int getDefaultLevel() {
		return 16;
	}
	
	/**
	 * get youke mode config
	 * @return
	 */
	public static boolean isYoukeModeEnabled() {
		// Guest mode is on when nothing is stored.
		String value = PreferenceManagerLite.getStringPref("youke_mode_config_new");
		if (!TextUtils.isEmpty(value)) {
			// "all" and "no" are matched ignoring case and take priority over the channel list.
			if ("all".equalsIgnoreCase(value)) {
				return true;
			}
			if ("no".equalsIgnoreCase(value)) {
				return false;
			}
			// Otherwise the value is a comma list of channels, matched ignoring case against
			// AppEnvLite.getChannel(). Entries are not trimmed, so "a, b" does not match channel
			// "b", while "a,B" does.
			String[] channels = value.split(",");
			if (channels != null && channels.length > 0) {
				for (String channel : channels) {
					if (!TextUtils.isEmpty(channel) && channel.equalsIgnoreCase(AppEnvLite.getChannel())) {
						return true;
					}
				}
			}
			// A non-empty list that names no matching channel means off.
			return false;
		}
		return true;
	}

	/**
	 * get realname_force_ver_config config
	 * @return
	 */
	public static boolean isRealNameForceVerEnabled() {
		// Forced verification needs both this master switch and the force config to equal "1"; if
		// either is missing, the result is false.
		if(!isRealNameVerSwitchOn()) {
			return false;
		}
        return TextUtils.equals(PreferenceManagerLite.getStringPref("realname_force_ver_config"),"1");
	}

	/**
	 * get realname_ver_switch_config config
	 * @return
	 */
	public static boolean isRealNameVerSwitchOn() {
		return TextUtils.equals(PreferenceManagerLite.getStringPref("realname_ver_switch_config"),"1");
	}

	/**
	 * get realname_force_ver_living_Interaction_config
	 * @return
	 */
	public static boolean isRealNameForceLivingInteractionEnabled() {
		// As with forced verification, both the interaction switch and the force flag must be "1".
		if(!isRealNameLivingInteractionOn()) {
			return false;
		}
        return TextUtils.equals(PreferenceManagerLite.getStringPref("realname_force_ver_living_Interaction_config"),"1");
	}
	
	/**
	 * get realname_ver_living_Interaction_config
	 * @return
	 */
	public static boolean isRealNameLivingInteractionOn() {
		return TextUtils.equals(PreferenceManagerLite.getStringPref("realname_ver_living_Interaction_config"),"1");
	}

	public static boolean isSecretLiveSwitchOn() {
		return TextUtils.equals(PreferenceManagerLite.getStringPref("secret_live_switch_config"), "1");
	}

	public static boolean isPopNearbySwitchOn() {
		return TextUtils.equals(PreferenceManagerLite.getStringPref("pop_nearby_switch"), "1");
	}

	/**
	 * get emperor_buff_switch config
	 * @return
	 */
	public static boolean isEmperorBuffSwitchOn() {
		return PreferenceManagerLite.getBooleanPref("emperor_buff_switch", true);
	}
	
	/**
	 * ksing_switch_config 练唱功能
	 * 0 关闭
	 * 1 开启
	 * 2 仅 android<21 开启
	 * 3 仅 android>20 开启
	 * 其他值开启
	 * 
	 * @return
	 */
	public static boolean isKsingSwitchOn() {
		// A missing preference reads as -1, which falls to the final line and counts as on, like
		// any other value outside 0 to 3.
		int ksing_switch = PreferenceManagerLite.getIntPref("ksing_switch_config_new", -1);
		if (ksing_switch == 0) {
			return false;
		} else if (ksing_switch == 1) {
			return true;
		} else if (ksing_switch == 2) {
			// SDK 21 is the cut-off: on SDK 20 mode 2 is on and mode 3 is off, and on SDK 21 it is
			// the other way round.
			return Build.VERSION.SDK_INT < 21;
		} else if (ksing_switch == 3) {
			return Build.VERSION.SDK_INT > 20;
		}

		return true;
	}

	/**
	 * 当前登录用户的 uid 是否在实时日志上传名单中
	 */
	public static boolean isRealTimeLogUploadUser() {
		String value = PreferenceManagerLite.getStringPref("real_time_log_upload_uids_config");
		// Needs a non-empty list, a logged-in user and a non-empty user id; if any is missing, the
		// result is false.
		if (!TextUtils.isEmpty(value) && UserUtilsLite.isLogin() && !TextUtils.isEmpty(UserUtilsLite.getUserId())) {
			// Matches are exact and entries are not trimmed. With id "200", the list "100,200"
			// matches, but "100, 200" does not.
			String[] uids = value.split(",");
			if (uids != null && uids.length > 0) {
				for (String uid : uids) {
					if (uid.equals(UserUtilsLite.getUserId())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Per-user key, so each account sees its own first-charge guide state.
	 */
	public static boolean hasShownFirstChargeGuide() {
		return PreferenceManagerLite.getBooleanPref("has_show_first_charge_guide" + UserUtilsLite.getUserId(), false);
	}
	
	public static void setHasShownFirstChargeGuide(boolean hasShown) {
		PreferenceManagerLite.putBooleanPref("has_show_first_charge_guide" + UserUtilsLite.getUserId(), hasShown);
	}

	/**
	 * Defaults to true, so it reads as already shown until false is stored.
	 */
	public static boolean isShownMoreWatchesGuide() {
		return PreferenceManagerLite.getBooleanPref("shown_more_watches_guide", true);
	}
	
	public static void setShownMoreWatchesGuide(boolean shown) {
		PreferenceManagerLite.putBooleanPref("shown_more_watches_guide", shown);
	}

	/**
	 * Inverts the blocked state reported by BlackWhiteList.
	 */
	public static boolean isBlackWhiteListOff() {
		return !BlackWhiteList.isBlocked();
	}

	public static int getChatListCount() {
		return PreferenceManagerLite.getIntPref("chat_list_count_config", 1000);
	}
	
	/**
	 * 合并显示的个数,默认5个
	 * @return
	 */
	public static int getChatWhoComingMergeValue() {
		// Any non-numeric value falls back to 5, including one with spaces, because
		// Integer.parseInt does not trim. Numbers are not range-checked, so "0" or a negative
		// value is returned as it is.
		String value = PreferenceManagerLite.getStringPref("chat_who_coming_merge_value_config");
		if (TextUtils.isEmpty(value)) {
			return 5;
		} 
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 5;
		}
	}

	public static String getVideoShareHints() {
		return PreferenceManagerLite.getStringPref("video_share_hints");
	}
	
	public static int getRecordScreenInterval() {
		return PreferenceManagerLite.getIntPref("record_screen_interval_config", 60);
	}

	/**
	 * Returns 0 for a task that has never been counted.
	 */
	public static int getTaskAwardCount(String taskId) {
		return PreferenceManagerLite.getIntPref(taskAwardCountPrefix + taskId, 0);
	}

	public static void setTaskAwardCount(String taskId, int count) {
		PreferenceManagerLite.putIntPref(taskAwardCountPrefix + taskId, count);
	}

	/**
	 * A read followed by a write. For example, a stored 2 becomes 3.
	 */
	public static void increaseTaskAwardCount(String taskId) {
		setTaskAwardCount(taskId, getTaskAwardCount(taskId) + 1);
	}

	/**
	 * Uses its own prefix, so new-user counts are kept apart from the plain task counts.
	 */
	public static int getTaskNewUserAwardCount(String taskId) {
		return PreferenceManagerLite.getIntPref(taskNewUserAwardCountPrefix + taskId, 0);
	}

	public static void setTaskNewUserAwardCount(String taskId, int count) {
		PreferenceManagerLite.putIntPref(taskNewUserAwardCountPrefix + taskId, count);
	}
	
	public static void setAwardNotReceived(boolean state) {
		PreferenceManagerLite.putBooleanPref("key_award_not_received", state);
	}

	public static void setMyTaskAwardTip(boolean state) {
		PreferenceManagerLite.putBooleanPref("my_task_award_tip", state);
	}
	
	/**
	 * A missing value or a non-integer both give 0. Durations 2 and 3 below follow the same rule,
	 * each with its own key.
	 */
	public static int getGiftAnimationDuration1() {
		String value = PreferenceManagerLite.getStringPref("gift_animation_durtion_config_1");
		if (!TextUtils.isEmpty(value)) {
			try {
				return Integer.parseInt(value);
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}
	
	public static int getGiftAnimationDuration2() {
		String value = PreferenceManagerLite.getStringPref("gift_animation_durtion_config_2");
		if (!TextUtils.isEmpty(value)) {
			try {
				return Integer.parseInt(value);
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	public static int getGiftAnimationDuration3() {
		String value = PreferenceManagerLite.getStringPref("gift_animation_durtion_config_3");
		if (!TextUtils.isEmpty(value)) {
			try {
				return Integer.parseInt(value);
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Returns null when the JSON is missing, unparsable or has no "VipFeeds" member. Callers must
	 * handle null as well as an empty list.
	 */
	public static ArrayList<VipBean> getVipLiveFeeds() {
		String json = PreferenceManagerLite.getStringPref("vip_live_feeds_json");
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject feedsConfig = new JSONObject(json);
				if (feedsConfig.has("VipFeeds")) {
					// The raw cast assumes parseList returns an ArrayList; any exception here,
					// including a failed cast, is caught below and yields null.
					return (ArrayList) JSONUtils.parseList(VipBean[].class, feedsConfig.optString("VipFeeds"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 自由发弹幕
	 * 
	 */
	public static boolean isTodayFlyFreeDanmuIndicator() {
		// The key holds today's date as yyyy-MM-dd plus the user id, so the flag reads false again
		// on each new day and for each account.
		return PreferenceManagerLite.getBooleanPref("key_today_flyfreedanmu_indicator_uid_"+ TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")+ UserUtilsLite.getUserId(), false);
	}
	
	/**
	 * Builds the same key from the current time. A value set just before midnight is not seen by a
	 * read made just after it.
	 */
	public static void setTodayFlyFreeDanmuIndicator(boolean e) {
		PreferenceManagerLite.putBooleanPref("key_today_flyfreedanmu_indicator_uid_"+ TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")+ UserUtilsLite.getUserId(), e);
	}

	public static boolean isNewComer() {
		return PreferenceManagerLite.getBooleanPref("key_new_comer", false);
	}

	public static void setNewComer(boolean e) {
		PreferenceManagerLite.putBooleanPref("key_new_comer", e);
	}

	/**
	 * Below Lollipop this is always false, whatever is stored.
	 */
	public static boolean isWatchLiveAutoFloat() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return false;
		}
		return PreferenceManagerLite.getBooleanPref("watch_live_auto_float", true);
	}
	
	/**
	 * The default depends on the device: on for SDK 26 and above, off below, until a value is
	 * stored.
	 */
	public static boolean isWatchLiveAutoFloatVideoMode() {
		return PreferenceManagerLite.getBooleanPref("watch_live_auto_float_video_mode", Build.VERSION.SDK_INT >= 26);
	}

	public static boolean isPublicRoomWebHardware() {
		//默认关闭
		return PreferenceManagerLite.getIntPref("public_room_web_hardware", 0) == 1;
	}

	public static boolean isSwitchDspCenter() {
		//默认关闭
		return  PreferenceManagerLite.getIntPref("switch_dsp_center", 0) == 1;
	}
	public static boolean isSwitchGuessingCompetition() {
		//默认关闭
		return  PreferenceManagerLite.getIntPref("switch_guessing_competition", 0) == 1;
	}
	/**
	 * The default is 1, so quick login stays on unless a different int is stored.
	 */
	public static boolean isJgMobileQuickLoginSwitchOn() {
		return  PreferenceManagerLite.getIntPref("switch_jg_mobile_quicklogin", 1) == 1;
	}
	public static boolean isAutoRecordMv() {
		return  PreferenceManagerLite.getBooleanPref("key_setting_auto_record_mv", true);
	}
	public static void setAutoRecordMv(boolean isOn) {
		PreferenceManagerLite.putBooleanPref("key_setting_auto_record_mv", isOn);
	}

	/**
	 * Keyed by date and user id like the fly-danmu flag, so it resets daily and per account.
	 */
	public static boolean isClickMyCheckinStateToday() {
		return PreferenceManagerLite.getBooleanPref("key_click_my_checkin_state_today_uid_"+TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")+ UserUtilsLite.getUserId(), false);
	}

	/**
	 * True while the stored int is 0, which is also the default; any non-zero value gives false.
	 */
	public static boolean isChangePhoneNumberOffloggedOff() {
		return PreferenceManagerLite.getIntPref("changephonenumber_offlogged", 0) == 0;
	}

	public static String getWebviewBlackWhiteSchemaList() {
		return PreferenceManagerLite.getStringPref("webview_black_white_schema_list");
	}

	public static void setVideoBackgroundMaxDuration(int duration) {
		PreferenceManagerLite.putIntPref("video_background_max_duration", duration);
	}

	/**
	 * Returns 60 until setVideoBackgroundMaxDuration stores a value; the group and dynamic
	 * durations below use the same default.
	 */
	public static int getVideoBackgroundMaxDuration() {
		return PreferenceManagerLite.getIntPref("video_background_max_duration", 60);
	}

	public static void setVideoBackgroundHideGestureEffect(boolean isOn) {
		PreferenceManagerLite.putBooleanPref("video_background_hide_gesture_effect", isOn);
	}

	public static boolean isVideoBackgroundHideGestureEffect() {
		return PreferenceManagerLite.getBooleanPref("video_background_hide_gesture_effect", false);
	}

	public static void setVideoBackgroundHideSpecialEffect(boolean isOn) {
		PreferenceManagerLite.putBooleanPref("video_background_hide_special_effect", isOn);
	}

	public static boolean isVideoBackgroundHideSpecialEffect() {
		return PreferenceManagerLite.getBooleanPref("video_background_hide_special_effect", false);
	}

	public static void setRandomCoverCheckAll(boolean isCheckAll){
		PreferenceManagerLite.putBooleanPref("randomcover_ischeckall", isCheckAll);
	}

	public static boolean isRandomCoverCheckAll() {
		return PreferenceManagerLite.getBooleanPref("randomcover_ischeckall", false);
	}

	public static void setVideoDynamicHideGestureEffect(boolean isOn) {
		PreferenceManagerLite.putBooleanPref("video_dynamic_hide_gesture_effect", isOn);
	}

	public static boolean isVideoDynamicHideGestureEffect() {
		return PreferenceManagerLite.getBooleanPref("video_dynamic_hide_gesture_effect", false);
	}

	public static void setVideoDynamicHideSpecialEffect(boolean isOn) {
		PreferenceManagerLite.putBooleanPref("video_dynamic_hide_special_effect", isOn);
	}

	public static void setPDrawBegin(float value) {
		PreferenceManagerLite.putFloatPref("pdraw_begin", value);
	}

	public static void setPDrawEnd(float value) {
		PreferenceManagerLite.putFloatPref("pdraw_end", value);
	}

	public static void setLDrawBegin(float value) {
		PreferenceManagerLite.putFloatPref("ldraw_begin", value);
	}

	public static void setLDrawEnd(float value) {
		PreferenceManagerLite.putFloatPref("ldraw_end", value);
	}

	/**
	 * SDK>=29 读取开关；更低版本按下发的 SDK 版本列表判断默认值
	 */
	public static boolean isH5LayerTypeHardwareEnabled() {
		// Computes only a default. A boolean stored under "iSH5PluginHardware" takes precedence
		// over it on the last line.
		boolean enable = false;
		if (Build.VERSION.SDK_INT >= 29) {
			// On SDK 29 and above, only an int of exactly 1 enables it.
			int h5layertype = PreferenceManagerLite.getIntPref("h5_layertype_hardware", 0);
			if (h5layertype == 1) {
				enable = true;
			}
		} else {
			try {
				// Below SDK 29 the config is a comma list of API levels, and the current SDK must
				// appear in it.
				String web_h5_hardware_list = PreferenceManagerLite.getStringPref("h5_layertype_hardware_list");
				if (!TextUtils.isEmpty(web_h5_hardware_list)){
					String[] model_list = web_h5_hardware_list.split(",");
					if(null !=model_list && model_list.length >0){
						for (int i = 0; i < model_list.length; i++) {
							// A non-numeric entry throws, and the loop stops there. With "26,x,28"
							// on SDK 28 the 28 is never reached, so enable stays false, whereas
							// "26,28" gives true.
							int os_api =Integer.parseInt(model_list[i]);
							if(Build.VERSION.SDK_INT ==os_api){
								enable = true;
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LivingLog.log("samk","WEBVIEW_H5_LAYERTYPE_HARDWARE_LIST----enable:"+enable);
		}

		// The stored choice wins, and the computed value is used only when nothing has been
		// stored.
		return PreferenceManagerLite.getBooleanPref("iSH5PluginHardware", enable);
	}

	/**
	 * Writes the key that overrides the SDK-based result of isH5LayerTypeHardwareEnabled.
	 */
	public static void setH5PluginHardware(boolean ish5) {
		PreferenceManagerLite.putBooleanPref("iSH5PluginHardware", ish5);

	}
	public static void setVideoDynamicMaxDuration(int duration) {
		PreferenceManagerLite.putIntPref("video_dynamic_max_duration", duration);
	}

	public static int getVideoDynamicMaxDuration() {
		return PreferenceManagerLite.getIntPref("video_dynamic_max_duration", 60);
	}

	public static boolean isVideoDynamicHideSpecialEffect() {
		return PreferenceManagerLite.getBooleanPref("video_dynamic_hide_special_effect", false);
	}

	public static void setVideoGroupHideGestureEffect(boolean isOn) {
		PreferenceManagerLite.putBooleanPref("video_group_hide_gesture_effect", isOn);
	}

	public static boolean isVideoGroupHideGestureEffect() {
		return PreferenceManagerLite.getBooleanPref("video_group_hide_gesture_effect", false);
	}

	public static void setVideoGroupHideSpecialEffect(boolean isOn) {
		PreferenceManagerLite.putBooleanPref("video_group_hide_special_effect", isOn);
	}

	public static boolean isVideoGroupHideSpecialEffect() {
		return PreferenceManagerLite.getBooleanPref("video_group_hide_special_effect", false);
	}

	public static void setVideoGroupMaxDuration(int duration) {
		PreferenceManagerLite.putIntPref("video_group_max_duration", duration);
	}

	public static int getVideoGroupMaxDuration() {
		return PreferenceManagerLite.getIntPref("video_group_max_duration", 60);
	}

	public static void setCanLoadH5Plugin(boolean canLoadH5Plugin){
		PreferenceManagerLite.putBooleanPref("canLoadH5Plugin", canLoadH5Plugin);
	}

	public static boolean isCanLoadH5Plugin(){
		return PreferenceManagerLite.getBooleanPref("canLoadH5Plugin", true);
	}

	public static void setGaojiBuguang(boolean isOn){
		PreferenceManagerLite.putBooleanPref("gaoji_buguang", isOn);
	}
	public static boolean isGaojiBuguang(){
		return PreferenceManagerLite.getBooleanPref("gaoji_buguang", false);
	}

	/**
	 * The new value is also logged each time it is set.
	 */
	public static void setDanceEffect(boolean isOn){
		PreferenceManagerLite.putBooleanPref("dance_effect", isOn);
        LivingLog.logValue("danceeffect",isOn);
	}
	public static boolean isDanceEffect(){
		return PreferenceManagerLite.getBooleanPref("dance_effect", false);
	}
	public static void setSupport3dGift(boolean isOn){
		PreferenceManagerLite.putBooleanPref("support_3d_gift", isOn);
	}

	public static boolean isSupport3dGift(){
		// Defaults to true, so 3D gifts count as supported until false is stored.
		return PreferenceManagerLite.getBooleanPref("support_3d_gift", true);
	}

	public static void setSupportGiftToprender(boolean isOn){
		PreferenceManagerLite.putBooleanPref("support_gift_toprender", isOn);
	}

	/**
	 * The caller supplies the default; isGiftToprenderSupported passes the device check from
	 * isNotMi5C.
	 */
	private static boolean isSupportGiftToprender(boolean isOn){
		return PreferenceManagerLite.getBooleanPref("support_gift_toprender", isOn);
	}

	public static void setSupportH265ByTest(boolean isOn) {
		PreferenceManagerLite.putBooleanPref("support_h265_by_test", isOn);
	}

	public static void setLowPhoneMode(boolean isLowPhoneMode) {
		PreferenceManagerLite.putBooleanPref("low_phone_mode", isLowPhoneMode);
	}

	public static boolean isLowPhoneMode() {
		return PreferenceManagerLite.getBooleanPref("low_phone_mode", false);
	}

	public static void setPkGiftRuleSwitch(boolean isOn){
		PreferenceManagerLite.putBooleanPref("pk_gift_rule_switch", isOn);
	}
	public static void setPkGiftRuleIcon(String iconUrl){
		PreferenceManagerLite.putStringPref("pk_gift_rule_icon", iconUrl);
	}
	public static void setPkGiftRuleH5(String url){
		PreferenceManagerLite.putStringPref("pk_gift_rule_h5", url);
	}

	public static boolean isMagicLight() {
		return PreferenceManagerLite.getBooleanPref("magic_light", false);
	}

	public static void setMagicLight(boolean isOn) {
		PreferenceManagerLite.putBooleanPref("magic_light", isOn);
	}

	/**
	 * 登录用户为 "_" + uid，游客为 "_youKe"
	 */
	public static String getAccountKeySuffix() {
		// For example, uid "123" gives "_123". All guests share the single "_youKe" entry.
		if (UserUtilsLite.isLogin()) {
			return "_" + UserUtilsLite.getUserId();
		}
		return "_youKe";
	}

	/**
	 * The comment-area block settings are kept per account through getAccountKeySuffix, so logging
	 * in or out switches which entries are read.
	 */
	public static boolean isLiveCommentAreaBlockAll() {
		return PreferenceManagerLite.getBooleanPref("live_comment_area_block_all"+ getAccountKeySuffix(), false);
	}
	
	public static void setLiveCommentAreaBlockAll(boolean isBlockAll) {
		PreferenceManagerLite.putBooleanPref("live_comment_area_block_all"+ getAccountKeySuffix(), isBlockAll);
	}
	
	public static String getLiveCommentAreaBlock() {
		return PreferenceManagerLite.getStringPref("live_comment_area_block"+ getAccountKeySuffix());
	}
	
	public static void setLiveCommentAreaBlock(String block) {
		PreferenceManagerLite.putStringPref("live_comment_area_block"+ getAccountKeySuffix(), block);
	}
	
	public static boolean isWatchCommentAreaBlockAll() {
		return PreferenceManagerLite.getBooleanPref("watch_comment_area_block_all"+ getAccountKeySuffix(), false);
	}
	
	public static void setWatchCommentAreaBlockAll(boolean isBlockAll) {
		PreferenceManagerLite.putBooleanPref("watch_comment_area_block_all"+ getAccountKeySuffix(), isBlockAll);
	}
	
	public static String getWatchCommentAreaBlock() {
		return PreferenceManagerLite.getStringPref("watch_comment_area_block"+ getAccountKeySuffix());
	}
	
	public static void setWatchCommentAreaBlock(String block) {
		PreferenceManagerLite.putStringPref("watch_comment_area_block"+ getAccountKeySuffix(), block);
	}

	public static String getWatchesEditInputText() {
		return PreferenceManagerLite.getStringPrefWithDefault("watches_edit_input_text", "");
	}

	public static void setWatchesEditInputText(String text) {
		PreferenceManagerLite.putStringPref("watches_edit_input_text", text);
	}
	
	public static String getNewAnchorLiveGuideMessage() {
		return PreferenceManagerLite.getStringPrefWithDefault("newanchor_live_guide_message"+ UserUtilsLite.getUserId(),"");
	}
	
	public static void setNewAnchorLiveGuideMessage(String message) {
		PreferenceManagerLite.putStringPref("newanchor_live_guide_message"+ UserUtilsLite.getUserId(), message);
	}
	
	/**
	 * Per-user key; true until clearNewAnchorLiveGuide runs for that user.
	 */
	public static boolean isShowNewAnchorLiveGuide() {
		return PreferenceManagerLite.getBooleanPref("is_show_newanchor_live_guide"+ UserUtilsLite.getUserId(), true);
	}
	
	/**
	 * Turns the guide off and deletes the stored message for the current user id in one call.
	 */
	public static void clearNewAnchorLiveGuide() {
		PreferenceManagerLite.putBooleanPref("is_show_newanchor_live_guide"+ UserUtilsLite.getUserId(), false);
		PreferenceManagerLite.removeKey("newanchor_live_guide_message"+ UserUtilsLite.getUserId());
	}
	public  static String getAnchorProgramAmountOptions(){
		String values = PreferenceManagerLite.getStringPrefWithDefault("anchor_program_amount_options","");
		return values;
	}

	public static void setAnchorProgramAmountOptions(String values) {
		PreferenceManagerLite.putStringPref("anchor_program_amount_options", values);
	}

    /**
     * Only ever writes true; no method in this class resets the tip flags.
     */
    public static  void  markLiveMeiyanTipShown(){
        PreferenceManagerLite.putBooleanPref("showed_live_meiyan_tip", true);
    }

    public static boolean isLiveMeiyanTipShown(){
        return PreferenceManagerLite.getBooleanPref("showed_live_meiyan_tip", false);
    }

    public static  void  markLiveStickerTipShown(){
        PreferenceManagerLite.putBooleanPref("showed_live_sticker_tip", true);
    }

    public static boolean isLiveStickerTipShown(){
        return PreferenceManagerLite.getBooleanPref("showed_live_sticker_tip", false);
    }

	public static  void  markLiveProgramTipShown(){
		PreferenceManagerLite.putBooleanPref("showed_live_program_tip", true);
	}

	public static boolean isLiveProgramTipShown() {
		return PreferenceManagerLite.getBooleanPref("showed_live_program_tip", false);
	}

    /**
     * The server flag "enable_h265_by_server" must be true first. A whitelisted device then passes
     * with no further checks. Any other device needs the test flag, no blacklist entry, SDK P or
     * later, and a HEVC decoder. For example, server on, not whitelisted, test on and SDK 27 gives
     * false.
     */
    public static boolean isH265Supported() {
		boolean support = true;
        if(!PreferenceManagerLite.getBooleanPref("enable_h265_by_server", false))
            support=false;
        else if(!BlackWhiteList.isH265Whitelisted()) {
            if (!PreferenceManagerLite.getBooleanPref("support_h265_by_test", false))
                support = false;
            else if (BlackWhiteList.isH265Blacklisted())
                support = false;
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                support = false;
            else
                support = Utils.isHevcDecoderSupported();
        }
		return support;
    }

	public static boolean isLiveVideo720Supported() {
		// Above SDK 28 only BlackWhiteList decides.
		if(Build.VERSION.SDK_INT > 28) {
			if (!BlackWhiteList.isResolution720Supported()) {
				return false;
			}
			return true;
		}else if(Build.VERSION.SDK_INT == 28){
			if (!BlackWhiteList.isResolution720Supported()) {
				return false;
			}
			// On SDK 28 a supported device can still be turned off by storing false here.
			return PreferenceManagerLite.getBooleanPref("livevideo_encode_720_9", true);
		}

		// Below SDK 28, 720p is never offered.
		return false;
	}

	/**
	 * The threshold comes from LocalVideoManager rather than being fixed here.
	 */
	public static boolean isSdkSupportedForLocalVideo() {
		return Build.VERSION.SDK_INT >= LocalVideoManager.getMinSdkVersion();
	}


	public static  int  getLinkMicLimitApplyLevel() {
       // 17 is used when the config is missing or is not an integer.
       int level = 17;
	   String levelStr = PreferenceManagerLite.getStringPref("link_mic_limit_apply_level");
	   if(!TextUtils.isEmpty(levelStr)){
		   try {
			   level =  Integer.parseInt(levelStr);
		   }catch (Exception e){
			   level = 17;
		   }
	   }
		return   level;
	}

	/**
	 * A stored 0 means automatic. The automatic pick is not saved, so it is worked out again on
	 * every call.
	 */
	public static int getResolutionSelect() {
		int select = PreferenceManagerLite.getIntPref("resolution_select", 0);
		// A saved 720 that the device no longer supports is reset to 0 and persisted, and then
		// resolved automatically below.
		if (select == 720 && !BlackWhiteList.isResolution720Supported()) {
			select = 0;
			PreferenceManagerLite.putIntPref("resolution_select",select);
		}
		if (select == 0) {
			// The preference order is 720, then 504, then 360. For example, SDK 27 gives no 720,
			// so a device that supports 504 gets 504.
			if (isLiveVideo720Supported() == true) {
				select = 720;
			} else {
				if(BlackWhiteList.isResolution504Supported()) {
					select = 504;
				} else {
					select = 360;
				}
			}
		}
		// Stored values other than 0 and 720 come back unchanged, with no support check.
		return select;
	}
	
	public static String getMyEquipmentGuideName(){
		return PreferenceManagerLite.getStringPrefWithDefault("my_equipment_guide_name", "");
	}
	public static void setMyEquipmentGuideName(String value){
		PreferenceManagerLite.putStringPref("my_equipment_guide_name", value);
	}
	public static String getMyEquipmentGuideUrl(){
		return PreferenceManagerLite.getStringPrefWithDefault("my_equipment_guide_url", "");
	}
	public static void setMyEquipmentGuideUrl(String value){
		PreferenceManagerLite.putStringPref("my_equipment_guide_url", value);
	}

	public static String getKmusicSingerCategory() {
		return PreferenceManagerLite.getStringPrefWithDefault("kmusic_singer_category", "");
	}

	public static String getKmusicSongCategory() {
		return PreferenceManagerLite.getStringPrefWithDefault("kmusic_song_category", "");
	}

	/**
	 * 0 is returned until a version is stored.
	 */
	public static float getKmusicVersion() {
		return PreferenceManagerLite.getFloatPref("kmusic_version", 0);
	}

	public static boolean shouldCheckPbrRender() {
		// True while the config is 0, which is also the default; any non-zero value stops the
		// check.
		return PreferenceManagerLite.getIntPref("check_pbr_render", 0) == 0;
	}

	public static String getPushStorePraiseMessage() {
		return PreferenceManagerLite.getStringPref("push_store_praise_message"+ UserUtilsLite.getUserId());
	}

	public static void setPushStorePraiseMessage(String pushStorePraiseMessage) {
		PreferenceManagerLite.putStringPref("push_store_praise_message"+ UserUtilsLite.getUserId(), pushStorePraiseMessage);
	}

	public static String getExpLevelList() {
		return PreferenceManagerLite.getStringPref("exp_level_list");
	}

	public static int getPaymentAlipayMaxValue() {
		// Defaults are 200000 here and 50000 for the next method. The units are whatever the
		// stored config uses.
		return PreferenceManagerLite.getIntPref("payment_alipay_max_value_new", 200000);
	}

	public static int getPaymentWeixinMaxValue() {
		return PreferenceManagerLite.getIntPref("payment_weixin_max_value_new", 50000);
	}

	public static boolean isBingbingFullscreenGiftAnimOn() {
		// On unless the stored string is exactly "0".
		return !TextUtils.equals(PreferenceManagerLite.getStringPref("bingbing_fullscreen_gift_anim_switch_config"),"0");
	}

	public static String getBingbingFullscreenGiftAnimConfig() {
		return PreferenceManagerLite.getStringPref("bingbing_fullscreen_gift_anim_config");
	}

	/**
	 * Keyed by the uid passed in, not by the logged-in user.
	 */
	public static  void  markImproveUserInfoShown(String uid){
		PreferenceManagerLite.putBooleanPref("key_has_show_inprove_user_info_"+uid, true);
	}

	/**
	 * The tags and the time they were saved are written together, so the timestamp always marks
	 * the last call.
	 */
	public static void setInterestTags(String tags) {
		PreferenceManagerLite.putStringPref("interest_tags", tags);
		PreferenceManagerLite.putLongPref("interest_tags_time", System.currentTimeMillis());
	}

	public static String getViewedStringTag() {
		return PreferenceManagerLite.getStringPref("viewedString_tag");
	}

	public static void setViewedStringTag(String tag) {
		PreferenceManagerLite.putStringPref("viewedString_tag", tag);
	}

	public static boolean isLiveMusicFlyingShow() {
		return PreferenceManagerLite.getBooleanPref("livefragment_music_flying_show", false);
	}

	public static void setLiveMusicFlyingShow(boolean show) {
		PreferenceManagerLite.putBooleanPref("livefragment_music_flying_show", show);
	}

	public static boolean isLastAtmosphereVisible() {
		return PreferenceManagerLite.getBooleanPref("last_atmosphere_visible", false);
	}

	public static void setLastAtmosphereVisible(boolean visible) {
		PreferenceManagerLite.putBooleanPref("last_atmosphere_visible", visible);
	}
	
	public static int getPrivateDlgLastState() {
		return PreferenceManagerLite.getIntPref("private_dlg_last_state", 0);
	}
	/**
	 * Stores 1 or -1, so the 0 default from the getter means it has never been set.
	 */
	public static void setPrivateDlgLastState(boolean show) {
		PreferenceManagerLite.putIntPref("private_dlg_last_state", show ? 1 : -1);
	}

	public static boolean isLiveVoiceUseOpengles() {
		return PreferenceManagerLite.getBooleanPref("LiveVoice_UseOpengles",false);
	}

	public static void setLiveVoiceUseOpengles(boolean use) {
		PreferenceManagerLite.putBooleanPref("LiveVoice_UseOpengles", use);
	}

	/**
	 * Uses PreferenceCacheManagerLite, a different store from the other accessors; the default is
	 * 0.
	 */
	public static int getNearbyLocalGender() {
		return PreferenceCacheManagerLite.getInt("nearby_v2_local_gender_key",0);
	}
	public static void setNearbyLocalGender(int gender) {
		PreferenceCacheManagerLite.putInt("nearby_v2_local_gender_key",gender);
	}

	/**
	 * 配置项：live_attention_people_quantity ：35
	 * @return
	 */
	public static int getLiveAttentionPeopleQuantity() {
		// The raw string is logged, and then parsed with 35 as the fallback.
		int config = 35;
		String intValue	=	PreferenceManagerLite.getStringPref("live_attention_people_quantity");
		LivingLog.log("alexm","在直播间关注用户时若接收的开播提醒==="+intValue);
		config = NumberUtils.parseInt(intValue,config);
		return config;
	}

	public static long getLiveAttentionTime() {
		String liveAttentionTime=PreferenceManagerLite.getStringPref("live_attention_time");
		long configTime =300;
		// The config is in seconds. The default of 300 becomes 300000 ms, and a stored "60"
		// becomes 60000.
		configTime= NumberUtils.parseLong(liveAttentionTime,configTime);
		return configTime*1000;//单位毫秒
	}

	public static boolean isStickerInStream() {
		return PreferenceManagerLite.getBooleanPref("sticker_in_stream", false);
	}

	public static String getCouponTips() {
		return PreferenceManagerLite.getStringPrefWithDefault("coupon_tips", "");
	}

	public static void setCouponTips(String tips) {
		PreferenceManagerLite.putStringPref("coupon_tips", tips);
	}

	public static String getCouponTitleDescription() {
		return PreferenceManagerLite.getStringPrefWithDefault("coupon_title_description", "");
	}

	public static void setCouponTitleDescription(String description) {
		PreferenceManagerLite.putStringPref("coupon_title_description", description);
	}

	public static String getStoreScheme() {
		return PreferenceManagerLite.getStringPref("store_scheme");
	}

	public static void setStoreScheme(String scheme) {
		PreferenceManagerLite.putStringPref("store_scheme", scheme);
	}

	/**
	 * With nothing saved, this returns the current time, so the time elapsed since it is about
	 * zero on the first check.
	 */
	public static long getPlayViewFocusTipsTime() {
		return PreferenceManagerLite.getLongPref("PLAYVIEW_FOCUS_TIPS_TIME", System.currentTimeMillis());
	}

	public static void savePlayViewFocusTipsTime() {
		PreferenceManagerLite.putLongPref("PLAYVIEW_FOCUS_TIPS_TIME", System.currentTimeMillis());
	}

	public static boolean isNotMi5C() {
		boolean noneMi5c = false;
		// Below Lollipop this returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// A case-sensitive exact match on Build.MODEL; any other model string gives true.
			noneMi5c = !"MI 5C".equals(Build.MODEL);
		}
		return noneMi5c;
	}
	public static boolean isGiftToprenderSupported() {
		// The device check is only the default; a value saved through setSupportGiftToprender
		// overrides it.
		return isSupportGiftToprender(isNotMi5C());
	}
	public static void setPicWallChanged(boolean isPicWallChanged) {
		PreferenceManagerLite.putBooleanPref("PICWALL_ISCHANGE", isPicWallChanged);
	}
	public static boolean isPicWallChanged() {
		return PreferenceManagerLite.getBooleanPref("PICWALL_ISCHANGE", false);
	}

	public static boolean isAddPresetCopywriter() {
		return  PreferenceManagerLite.getBooleanPref("ADD_PRESET_COPYWRITER", false);
	}

	public static void markAddPresetCopywriter() {
		PreferenceManagerLite.putBooleanPref("ADD_PRESET_COPYWRITER",true);
	}

	/**
	 * Whether the log is uploaded when the user leaves the app from the home (a switch the cloud
	 * sets).
	 */
	public static boolean isUploadLogOnExit() {
		return PreferenceManagerLite.getBooleanPref("upload_log_on_exit", false);
	}

	/** Whether the native profile page is switched off (the Flutter page shows instead): the preference "flutter_personal_page". */
	public static boolean isFeatureDisabled() {
		return PreferenceManagerLite.getBooleanPref("flutter_personal_page", false);
    }

	/** The most a WeChat Pay recharge may be (yuan), as the cloud config sets it; 3000 unless set. */
	public static int getWeixinLimit() {
		return PreferenceManagerLite.getIntPref("weixin_limit", 3000);
	}

	/** The most an Alipay recharge may be (yuan), as the cloud config sets it; 5000 unless set. */
	public static int getZhifubaoLimit() {
		return PreferenceManagerLite.getIntPref("zhifubao_limit", 5000);
    }

	/** Whether screenshots go to the shared album through MediaStore (Android 10 on) rather than the app's folder. */
	public static boolean useMediaStore() {
		// Depends only on the build's SDK level, not on any stored setting.
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
	}

    /** The setting (1) that shows how long a live took to show its first frame. */
    public static final String KEY_SHOW_FIRST_FRAME_TIME = "show_first_frame_time";

    /** Whether swiping to another live is turned off in the live of this anchor (by anchor uid, or by live id). */
    public static boolean isSlideForbidden(String uid, String liveId) {
        // A null or empty list means swiping is never turned off.
        String forbidden = PreferenceManagerLite.getStringPref("slide_forbidden_lives");
        if (forbidden == null || forbidden.isEmpty()) {
            return false;
        }
        // Entries are not trimmed and must match exactly. With "a,b", live id "b" matches, but "
        // b" would not.
        for (String id : forbidden.split(",")) {
            if (id.equals(uid) || id.equals(liveId)) {
                return true;
            }
        }
        return false;
    }

    /** How long after a live starts the room checks on the viewer (ms; a minute unless set). */
    public static long getCheckDelay() {
        return PreferenceManagerLite.getLongPref("watch_check_delay", 60000L);
    }

    /** Whether gift effects play in the live room (the viewer's setting; on unless turned off). */
    public static boolean isGiftEffectEnabled() {
        return PreferenceManagerLite.getBooleanPref("gift_effect_enabled", true);
    }

    /** When the start-live reminder's daily count was last reset (0 before the first time). */
    public static long getStartLiveRemindTime() {
        return PreferenceManagerLite.getLongPref("start_live_remind_time", 0L);
    }

    /** Marks the start-live reminder's daily count as reset now. */
    public static void saveStartLiveRemindTime() {
        // Stores the current time in milliseconds; getStartLiveRemindTime reads it back.
        PreferenceManagerLite.putLongPref("start_live_remind_time", System.currentTimeMillis());
    }

    /** The lowest user level whose fly comments the broadcaster's room shows (0: all). */
    public static int getFlyCommentLevel() {
        return PreferenceManagerLite.getIntPref("fly_comment_level", 0);
    }

    /** Keeps whether the broadcaster's camera was on in the last live. */
    public static void setCameraOpened(boolean opened) {
        PreferenceManagerLite.putBooleanPref("live_camera_opened", opened);
    }
}
