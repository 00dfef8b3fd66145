/*
 * Mirrors the signed-in user's profile and settings into key-value preferences through
 * PreferenceManagerLite, and rebuilds a profile object from them on demand. saveProfile takes a
 * server AuchorMeBean and writes scalar fields, privacy flags from its profiles and
 * hidden-privilege maps, and JSON blobs for nested objects. clearUserData removes most of those
 * keys on sign-out. getCurrentAuchor goes the other way, assembling a fresh AuchorMeBean from the
 * stored keys and the load helpers, so a key added to saveProfile needs a matching read there and
 * a removal in clearUserData. The class shares one static Gson and a static cache of the parsed
 * list_id, which saveProfile and clearUserData both reset.
 */
package com.bralefen.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.engine.utils.JSONUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.AuchorMeBean;
import com.bralefen.bean.MedalBean;
import com.bralefen.bean.MysterySkinBean;
import com.bralefen.bean.NobleBean;
import com.bralefen.bean.ScoreInfo;
import com.bralefen.bean.SigninBean;
import com.bralefen.bean.Tags;
import com.bralefen.bean.VIPClubInfo;
import com.bralefen.bean.VerifiedBean;
import com.bralefen.bean.VoiceSignatureBean;
import com.bralefen.bean.WallDetail;
import com.bralefen.bean.equipments.EquipmentsBean;
import com.bralefen.env.AppEnvLite;
import com.bralefen.lashou.nobilityconfiguration.HiddenPrivilegeBean;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.manager.VoiceSignatureManager;
import com.bralefen.network.HttpConstant;
import com.bralefen.userhelper.R;
import com.bralefen.utils.StringUtilsLite;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.youke.YoukeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Almost every member is static and works directly on preference keys; only the mobile region and
 * code methods need the instance returned by getInstance.
 */
public class UserUtils extends UserUtilsLite {
    /**
     * The %s placeholder is filled with a uid by buildProfileUrl and getPersonalShareUrl, so uid
     * 123 ends the address with /l/profile?uid=123 on HttpConstant.HOST.
     */
    public static final String profileUrlFormat = "https://" + HttpConstant.HOST + "/l/profile?uid=%s";
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static UserUtils instance;

    /**
     * Preference key names. Each string is the key under which earlier saves already stored data,
     * so changing one makes the previously saved value unreachable to the getters and to
     * clearUserData.
     */
    private static String defaultTagsKey = "user_default_tags";
    private static String liveTagKey = "user_tag_live";
    private static String occupationTagKey = "user_tag_occupation";
    private static String makingsTagKey = "user_tag_makings_list";
    private static String emptyTagKey = "user_tag_empty_list";
    private static String welfareKey = "user_walfare";
    private static String bindMobileKey = "user_bind_mobile";
    private static String authorTaskLimitKey = "open_author_task_limit";
    private static String authorTaskFinishKey = "open_author_task_finish";
    private static String mbRegionKey = "mbregion";
    private static String mbCodeKey = "mbcode";
    private static String signinStatusKey = "signin_status";
    private static String signinOpenGiftKey = "signin_opengift";
    private static String signinTotalDaysKey = "signin_totaldays";
    /**
     * Parsed form of the list_id preference. getListIds fills it, and saveProfile and
     * clearUserData set it back to null whenever they change that preference, so it never outlives
     * the stored value it came from.
     */
    private static List<String> listIdCache;
    private static String sinceRegKey = "sinceReg";
    private static String flyFreeNumKey = "fly_free_num";
    private static String equipmentsKey = "equipments";
    private static String vipClubKey = "vip_club";
    private static String modifyGenderKey = "is_modify_gender";
    private static String nobleIdKey = "noble_id";
    private static String voiceSignatureKey = "voice_signature";
    private static String tagsKey = "tags";
    private static String mysteryIdKey = "mystery_id";
    private static String mysteryOnlineKey = "mystery_online";
    /**
     * These keys are public, yet saveProfile and clearUserData use them exactly like the private
     * ones above.
     */
    public static String optionPengpengFollow = "option_pengpeng_follow";
    private static String hiddenPrivilegeKey = "hidden_privilege";
    public static String switchNoticeOption = "switch_notice";
    public static String optionHiddenOnlineStatus = "option_hidden_online_status";
    public static String imIndividualKey = "im_individual";
    public static String scoreInfoTypeKey = "score_info_type";

    public static String scoreInfoIconKey = "score_info_icon";

    /**
     * One Gson instance is shared by loadPrivileges, loadOptions and loadMysterySkin; the other
     * load methods parse through JSONUtils instead.
     */
    private static Gson gson = new Gson();

    /**
     * Private, so the only instance comes from getInstance.
     */
    private UserUtils() {

    }

    /**
     * Synchronized on the class, so two threads making the first call at the same time still end
     * up with the same single instance.
     */
    public synchronized static UserUtils getInstance() {
        if (instance == null) {
            instance = new UserUtils();
        }
        return instance;
    }

    /**
     * Copies non-empty text to the system clipboard under the copy_label title, then shows
     * showMessage as a toast, or the copy_success string when showMessage is empty. Empty or null
     * clipboard text copies nothing and shows copy_empty instead.
     */
    public static void copyToClipboard(String clipboard, String showMessage) {
        if (!TextUtils.isEmpty(clipboard)) {
            ClipboardManager clipboardManager = (ClipboardManager) AppEnvLite.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(StringUtilsLite.getString(R.string.copy_label), clipboard);
            clipboardManager.setPrimaryClip(clipData);
            if (!TextUtils.isEmpty(showMessage)) {
                ToastUtils.showToast(AppEnvLite.getContext(), showMessage);
            } else {
                ToastUtils.showToastRes(AppEnvLite.getContext(), R.string.copy_success);
            }
        } else {
            ToastUtils.showToastRes(AppEnvLite.getContext(), R.string.copy_empty);
        }
    }

    /**
     * Empty or null input is ignored, so this setter can never clear a stored region;
     * getMbRegionOrDefaultValue falls back to the default only when nothing non-empty was stored.
     */
    public void setMbRegion(String mbregion) {
        if (!TextUtils.isEmpty(mbregion)) {
            PreferenceManagerLite.putStringPref(mbRegionKey, mbregion);
        }
    }

    /**
     * Same rule as setMbRegion: an empty code leaves the stored one unchanged.
     */
    public void setMbCode(String mbcode) {
        if (!TextUtils.isEmpty(mbcode)) {
            PreferenceManagerLite.putStringPref(mbCodeKey, mbcode);
        }
    }

    /**
     * Returns the stored region, or StringUtilsLite's default when the preference is empty.
     * saveProfile writes mbregion without the emptiness check, so an empty server value also ends
     * up here as the default.
     */
    public String getMbRegionOrDefaultValue() {
        String mbRegion = PreferenceManagerLite.getStringPref(mbRegionKey);
        if (TextUtils.isEmpty(mbRegion)) {
            mbRegion = StringUtilsLite.getDefaultMbRegion();
        }
        return mbRegion;
    }

    /**
     * Same fallback as the region: an empty stored code reads as StringUtilsLite's default code.
     */
    public String getMbCodeOrDefaultValue() {
        String mbCode = PreferenceManagerLite.getStringPref(mbCodeKey);
        if (TextUtils.isEmpty(mbCode)) {
            mbCode = StringUtilsLite.getDefaultMbCode();
        }
        return mbCode;
    }

    public static void setHasMb(boolean hasMobileBind) {
        PreferenceManagerLite.putBooleanPref("hasmb", hasMobileBind);
    }

    /**
     * A source of exactly "mobile" counts as bound whatever the hasmb flag says; any other source
     * defers to the flag, which reads false when never stored.
     */
    public static boolean isMobileBound() {
        if (TextUtils.equals(getSource(), "mobile")) {
            return true;
        }
        return PreferenceManagerLite.getBooleanPref("hasmb", false);
    }

    /**
     * Stores at most the first three tags joined by semicolons, so [a, b, c, d] becomes "a;b;c"
     * and [a] becomes "a". A null or empty list removes the key instead. A tag containing a
     * semicolon would be split in two when loaded back.
     */
    public static void setEmptyTagList(List<String> emptyTagList) {
        if (emptyTagList != null && !emptyTagList.isEmpty()) {
            int size = emptyTagList.size();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < 3 && i < size; i++) {
                sb.append(emptyTagList.get(i));
                // The separator is added only when the element is neither the third nor the last
                // one, so the stored string never ends with a semicolon.
                if (i < 2 && i < size - 1) {
                    sb.append(";");
                }
            }
            PreferenceManagerLite.putStringPref(emptyTagKey, sb.toString());
        } else {
            PreferenceManagerLite.removeKey(emptyTagKey);
        }
    }

    /**
     * Same three-tag encoding as setEmptyTagList, under the makings key; saveProfile calls it only
     * with a non-empty list, after removing the key.
     */
    public static void setMakingsTagList(List<String> makingsTagList) {
        if (makingsTagList != null && !makingsTagList.isEmpty()) {
            int size = makingsTagList.size();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < 3 && i < size; i++) {
                sb.append(makingsTagList.get(i));
                if (i < 2 && i < size - 1) {
                    sb.append(";");
                }
            }
            PreferenceManagerLite.putStringPref(makingsTagKey, sb.toString());
        } else {
            PreferenceManagerLite.removeKey(makingsTagKey);
        }
    }

    /**
     * Only the stored string is removed; loadEmptyTagList then returns an empty list.
     */
    public static void clearEmptyTagList() {
        PreferenceManagerLite.removeKey(emptyTagKey);
    }

    /**
     * Splits the stored string on semicolons into a new mutable list. An absent or empty
     * preference gives an empty list, never null.
     */
    public static List<String> loadEmptyTagList() {
        List<String> emptyTagList = new ArrayList<>();
        String tags = PreferenceManagerLite.getStringPref(emptyTagKey);
        if (!TextUtils.isEmpty(tags)) {
            emptyTagList.addAll(Arrays.asList(tags.split(";")));
            return emptyTagList;
        }
        return emptyTagList;
    }

    /**
     * Returns a new ArrayList on every call, so callers may change it freely; nothing is stored
     * gives an empty list, as in loadEmptyTagList.
     */
    public static List<String> loadMakingsTags() {
        List<String> makingsTags = new ArrayList<>();
        String tags = PreferenceManagerLite.getStringPref(makingsTagKey);
        if (!TextUtils.isEmpty(tags)) {
            makingsTags.addAll(Arrays.asList(tags.split(";")));
            return makingsTags;
        }
        return makingsTags;
    }


    /**
     * 显示广播银幕
     */
    public static boolean getOptionNotice() {
        // Reads false until saveProfile copies the value from the profile options.
        return PreferenceManagerLite.getBooleanPref("option_notice", false);
    }

    public static void setOptionNotice(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_notice", open);
    }

    /**
     * 显示天赐/守护排行榜
     */
    public static void setOptionHiddenGuardRank(int open) {
        // Kept as an int, unlike most of the neighbouring options; saveProfile passes the
        // profile's value through unchanged and the getter defaults to 0.
        PreferenceManagerLite.putIntPref("option_hidden_guard_rank", open);
    }

    public static int getHiddenGuardRank() {
        return PreferenceManagerLite.getIntPref("option_hidden_guard_rank", 0);
    }

    /**
     * 接收私信
     */
    public static boolean getOptionMessage() {
        // Reads true when never stored. saveProfile fills this key from the profile's
        // getOptionOfficial.
        return PreferenceManagerLite.getBooleanPref("option_message", true);
    }

    public static void setOptionMessage(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_message", open);
    }

    /**
     * 接收评论
     */
    public static boolean getOptionReply() {
        // Reads true when never stored; saveProfile overwrites it from getOptionReply.
        return PreferenceManagerLite.getBooleanPref("option_reply", true);
    }

    public static void setOptionReply(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_reply", open);
    }

    /**
     * 音效
     */
    public static boolean isSettingSound() {
        // Reads true when never stored. Neither saveProfile nor clearUserData touches this key, so
        // it carries over from one account to the next.
        return PreferenceManagerLite.getBooleanPref("setting_sound", true);
    }

    public static void setSettingSound(boolean open) {
        PreferenceManagerLite.putBooleanPref("setting_sound", open);
    }

    public static boolean getOptionSixin() {
        // Reads true when never stored; saveProfile overwrites it from getOptionSiXin.
        return PreferenceManagerLite.getBooleanPref("option_sixin", true);
    }

    public static void setOptionSixin(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_sixin", open);
    }

    /**
     * 免打扰
     */
    public static boolean isOptionDnd() {
        // Reads true when never stored; saveProfile overwrites it from getOptionDnd.
        return PreferenceManagerLite.getBooleanPref("option_dnd", true);
    }

    public static void setOptionDnd(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_dnd", open);
    }

    /**
     * 允许连麦
     */
    public static boolean isAllowLink() {
        // Reads true when never stored; saveProfile copies it from the profile and clearUserData
        // removes it.
        return PreferenceManagerLite.getBooleanPref("allowLink", true);
    }

    public static void setAllowLink(boolean open) {
        PreferenceManagerLite.putBooleanPref("allowLink", open);
    }

    public static boolean isRejectLinkInvite() {
        // Reads false when never stored. saveProfile replaces it only when the profile's
        // rejectLinkInvite string is non-empty, and keeps the previous value otherwise.
        return PreferenceManagerLite.getBooleanPref("reject_link_invite", false);
    }

    public static void setRejectLinkInvite(boolean open) {
        PreferenceManagerLite.putBooleanPref("reject_link_invite", open);
    }

    /**
     * 屏蔽PK连麦邀请
     */
    public static boolean isRejectLinkPk() {
        // Reads false when never stored; saveProfile overwrites it from getRejectLinkPk.
        return PreferenceManagerLite.getBooleanPref("reject_linkpk", false);
    }

    public static void setRejectLinkPk(boolean open) {
        PreferenceManagerLite.putBooleanPref("reject_linkpk", open);
    }


    /**
     * 屏蔽gpk连麦邀请
     */
    public static boolean isRejectOrderPk() {
        // Kept as the int 1 or 0; any stored number other than 1, including the default 0, reads
        // as false.
        return PreferenceManagerLite.getIntPref("reject_orderpk", 0) == 1;
    }

    public static void setRejectOrderPk(boolean open) {
        PreferenceManagerLite.putIntPref("reject_orderpk", open ? 1 : 0);
    }


    /**
     * 是否隐藏附近直播
     */
    public static boolean isHiddenLive() {
        // Reads false when never stored; saveProfile fills it from getOptionHiddenNearbyLive.
        return PreferenceManagerLite.getBooleanPref("option_hidden_live", false);
    }

    public static void setHiddenLive(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_live", open);
    }

    /**
     * 是否隐藏附近动态
     */
    public static boolean isHiddenFeed() {
        // Reads false when never stored; saveProfile fills it from getOptionHiddenNearbyFeed.
        return PreferenceManagerLite.getBooleanPref("option_hidden_feed", false);
    }

    public static void setHiddenFeed(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_feed", open);
    }

    /**
     * 是否隐藏直播间,个人资料访问权
     */
    public static boolean isHiddenRoomAccess(HashMap<String, String> options) {
        // Reads a server option map in which the string "Y", in any letter case, means on. A
        // missing key, any other value or a null map gives false; for example "y" gives true and
        // "N" gives false.
        if (options != null) {
            return "Y".equalsIgnoreCase(options.get("option_hidden_room_access"));
        } else {
            return false;
        }
    }

    public static boolean isHiddenRoomAccessOn() {
        // Local copy of the flag, written by saveProfile with isHiddenRoomAccess applied to the
        // saved hidden_profiles map, or removed when the profile has no hidden_privilege.
        return PreferenceManagerLite.getBooleanPref("option_hidden_room_access", false);
    }

    public static void setHiddenRoomAccess(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_room_access", open);
    }

    /**
     * 是否隐藏贡献和贡献榜
     */
    public static boolean isHiddenGiftRank(HashMap<String, String> options) {
        // Same "Y" rule as isHiddenRoomAccess, applied to option_hidden_gift_rank.
        if (options != null) {
            return "Y".equalsIgnoreCase(options.get("option_hidden_gift_rank"));
        } else {
            return false;
        }
    }

    public static void setHiddenGiftRank(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_gift_rank", open);
    }

    public static boolean isHiddenGiftRankOn() {
        // Local copy derived by saveProfile from hidden_profiles; it reads false after the key is
        // removed.
        return PreferenceManagerLite.getBooleanPref("option_hidden_gift_rank", false);
    }

    /**
     * 是否将我的关注不对外显示
     */
    public static boolean isHiddenFollowings(HashMap<String, String> options) {
        // Same "Y" rule, applied to option_hidden_followings.
        if (options != null) {
            return "Y".equalsIgnoreCase(options.get("option_hidden_followings"));
        } else {
            return false;
        }
    }

    public static boolean isHiddenFollowingsOn() {
        // Local copy derived by saveProfile from hidden_profiles; it reads false after the key is
        // removed.
        return PreferenceManagerLite.getBooleanPref("option_hidden_followings", false);
    }

    public static void setHiddenFollowings(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_followings", open);
    }

    /**
     * 是否将我的关注对陌生人不对外显示
     */
    public static boolean isHiddenFollowingsStranger(HashMap<String, String> options) {
        // Same "Y" rule, applied to option_hidden_followings_stranger; isFollowingsHiddenFrom
        // relies on it.
        if (options != null) {
            return "Y".equalsIgnoreCase(options.get("option_hidden_followings_stranger"));
        } else {
            return false;
        }
    }

    public static void setHiddenFollowingsStranger(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_followings_stranger", open);
    }

    public static boolean isHiddenFollowingsStrangerOn() {
        // Local copy derived by saveProfile from hidden_profiles; it reads false after the key is
        // removed.
        return PreferenceManagerLite.getBooleanPref("option_hidden_followings_stranger", false);
    }

    /**
     * 该用户是否对陌生人隐藏关注（自己和已关注者除外）
     */
    public static boolean isFollowingsHiddenFrom(AuchorBean bean) {
        // A null bean, the signed-in user's own uid, or a bean without hidden_privilege each give
        // false. In every other case the result depends only on isfaned and the stranger flag in
        // hidden_profiles.
        if (bean == null) {
            return false;
        }

        // A user is always allowed to see their own followings.
        if (TextUtils.equals(bean.getUid(), UserUtilsLite.getUserId())) {
            return false;
        }

        HiddenPrivilegeBean privilegeBean = bean.hidden_privilege;
        if (privilegeBean == null) {
            return false;
        }

        // For example, isfaned false with option_hidden_followings_stranger set to "y" gives true,
        // while isfaned true gives false whatever the map holds.
        return !bean.isfaned && UserUtils.isHiddenFollowingsStranger(privilegeBean.hidden_profiles);
    }

    /**
     * 处于神秘人状态
     */
    public static boolean isMysteryMan(HashMap<String, String> options) {
        // Same "Y" rule, applied to option_mystery_man in a server option map.
        if (options != null) {
            return "Y".equalsIgnoreCase(options.get("option_mystery_man"));
        } else {
            return false;
        }
    }

    public static boolean getOptionMysteryMan() {
        // Reads true when never stored. saveProfile writes it twice, and the value derived from
        // hidden_privilege wins; without hidden_privilege the key is removed, so this reads true
        // again. getCurrentAuchor uses it as the noble's mystery_online.
        return PreferenceManagerLite.getBooleanPref("option_mystery_man", true);
    }

    public static void setMysteryMan(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_mystery_man", open);
    }

    /**
     * 是否显示学校
     */
    public static boolean getOptionStudent() {
        // Reads true when never stored. saveProfile fills it from author.isShowSchool, but only
        // inside the block that runs when profiles is present.
        return PreferenceManagerLite.getBooleanPref("option_student", true);
    }

    public static void setOptionStudent(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_student", open);
    }

    public static boolean isHiddenReceiverAmount() {
        // Reads false when never stored; saveProfile fills it from getOptionHiddenGetGold.
        return PreferenceManagerLite.getBooleanPref("option_hidden_receiver_amount", false);
    }

    public static void setHiddenReceiverAmount(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_receiver_amount", open);
    }

    public static boolean isHiddenReceiverAmountXsb() {
        // Reads false when never stored; saveProfile fills it from getOptionHiddenGetValue.
        return PreferenceManagerLite.getBooleanPref("option_hidden_receiver_amount_xsb", false);
    }


    public static void setHiddenReceiverAmountXsb(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_receiver_amount_xsb", open);
    }

    /**
     * 发送者是否需要隐藏
     */
    public static boolean isHiddenSendAmount(HashMap<String, String> options) {
        // Same "Y" rule, applied to option_hidden_send_amount.
        if (options != null) {
            return "Y".equalsIgnoreCase(options.get("option_hidden_send_amount"));
        } else {
            return false;
        }
    }

    public static boolean isHiddenSendAmountOn() {
        // Holds the hidden_profiles-derived value after a save, since saveProfile writes that
        // value after the one from profiles.
        return PreferenceManagerLite.getBooleanPref("option_hidden_send_amount", false);
    }

    public static void setHiddenSendAmount(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_send_amount", open);
    }

    public static boolean hasHiddenSendAmountKey(HashMap<String, String> options) {
        // Reports only whether the key is present, whatever its value: a map holding
        // option_hidden_send_amount mapped to "N" gives true here, while isHiddenSendAmount gives
        // false. A null map gives false.
        if (options != null) {
            Set<String> keySet = options.keySet();

            for (String key : keySet) {
                if ("option_hidden_send_amount".equals(key)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 是否隐藏我的贡献榜
     */
    public static boolean isHiddenTotalRank() {
        // Reads false when never stored; saveProfile fills it from getOptionHiddenTotalTank.
        return PreferenceManagerLite.getBooleanPref("option_hidden_total_rank", false);
    }

    public static void setHiddenTotalRank(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_total_rank", open);
    }


    public static void setHasPass(boolean haspass) {
        // saveProfile overwrites this flag on every save, while clearUserData removes it only when
        // called with flag 0.
        PreferenceManagerLite.putBooleanPref("haspass", haspass);
    }

    public static boolean isHasPass() {
        return PreferenceManagerLite.getBooleanPref("haspass", false);
    }

    /**
     * 是否隐藏附近的人
     */
    public static boolean isHiddenNearby() {
        return PreferenceManagerLite.getBooleanPref("option_hidden_nearby", false);
    }

    public static void setHiddenNearby(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_nearby", open);
    }

    /**
     * 是否隐藏附近用户
     */
    public static boolean isHiddenUser() {
        return PreferenceManagerLite.getBooleanPref("option_hidden_user", false);
    }

    public static void setHiddenUser(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_hidden_user", open);
    }

    public static void setHideRealname(boolean open) {
        PreferenceManagerLite.putBooleanPref("hide_realname", open);
    }

    public static void setHideCredentials(boolean open) {
        PreferenceManagerLite.putBooleanPref("hide_credentials", open);
    }

    public static boolean isCharmLinked() {
        // Reads false when never stored; saveProfile overwrites it on every save from
        // charm_linked.
        return PreferenceManagerLite.getBooleanPref("charm_linked", false);
    }

    public static void setCharmLinked(boolean charmLinked) {
        PreferenceManagerLite.putBooleanPref("charm_linked", charmLinked);
    }

    /**
     * 接收关注的人私信
     */
    public static boolean isFollowedSixin() {
        // Reads false when never stored; saveProfile fills it from getOptionFollowedSiXin.
        return PreferenceManagerLite.getBooleanPref("option_followed_sixin", false);
    }

    public static void setFollowedSixin(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_followed_sixin", open);
    }

    /**
     * 异地登录提醒
     */
    public static boolean isOptionCheckDevice() {
        // Reads false when never stored; saveProfile fills it from getCheckDevice.
        return PreferenceManagerLite.getBooleanPref("option_check_device", false);
    }

    public static void setOptionCheckDevice(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_check_device", open);
    }

    /**
     * 接受所有关注的人的开播提示
     */
    public static boolean isOptionFollow() {
        // Reads true when never stored; saveProfile fills it from getOptionFollow.
        return PreferenceManagerLite.getBooleanPref("option_follow", true);
    }

    public static void setOptionFollow(boolean open) {
        PreferenceManagerLite.putBooleanPref("option_follow", open);
    }

    public static void resetModifyGender() {
        // Writes false instead of removing the key, so isModifyGender reads false until
        // saveProfile stores is_modify_gender again.
        PreferenceManagerLite.putBooleanPref(modifyGenderKey, false);
    }

    /**
     * 是否开启赠送礼物横幅
     */
    public static boolean isTopBannerSilence() {
        // Reads true when never stored; saveProfile fills it from getOptionBanner.
        return PreferenceManagerLite.getBooleanPref("top_banner_silence", true);
    }

    public static void setTopBannerSilence(boolean open) {
        PreferenceManagerLite.putBooleanPref("top_banner_silence", open);
    }

    /**
     * 是否接受私信里的通知
     */
    public static boolean isTopBannerSilenceImGift() {
        // Reads true when never stored; saveProfile fills it from getOptionBannerImGift.
        return PreferenceManagerLite.getBooleanPref("top_banner_silence_im_gift", true);
    }

    public static void setTopBannerSilenceImGift(boolean open) {
        PreferenceManagerLite.putBooleanPref("top_banner_silence_im_gift", open);
    }

    /**
     * 是否接收关注通知
     */
    public static boolean isTopBannerSilenceImFollowed() {
        // Reads true when never stored; saveProfile fills it from getOptionBannerImFollowed.
        return PreferenceManagerLite.getBooleanPref("top_banner_silence_im_followed", true);
    }

    public static void setTopBannerSilenceImFollowed(boolean open) {
        PreferenceManagerLite.putBooleanPref("top_banner_silence_im_followed", open);
    }

    public static void setNickname(String nickname) {
        // These profile setters write their value without the emptiness checks that saveProfile
        // applies, so an empty string passed here replaces the stored one.
        PreferenceManagerLite.putStringPref("nickname", nickname);
    }

    public static void setAvatar(String avatarUrl) {
        PreferenceManagerLite.putStringPref("avatar", avatarUrl);
    }

    public static void setAvatarL(String avatarL) {
        // The large avatar lives under "avatar_1", the same key saveProfile writes avatar_l to and
        // clearUserData removes.
        PreferenceManagerLite.putStringPref("avatar_1", avatarL);
    }

    public static void setAvatarM(String avatarM) {
        // saveProfile never writes avatar_m, so this setter is the only way the stored value
        // changes in this class; clearUserData still removes it.
        PreferenceManagerLite.putStringPref("avatar_m", avatarM);
    }

    public static void setAvatarO(String avatarO) {
        PreferenceManagerLite.putStringPref("avatar_o", avatarO);
    }

    public static void setSignature(String signature) {
        PreferenceManagerLite.putStringPref("signature", signature);
    }

    public static void setPhoneNumber(String phoneNumber) {
        PreferenceManagerLite.putStringPref("phone_number", phoneNumber);
    }

    public static void setExp(long exp) {
        // Stored as a long; saveProfile overwrites it on every save, zero included.
        PreferenceManagerLite.putLongPref("exp", exp);
    }

    public static void setLevel(int level) {
        // saveProfile overwrites the level on every save, zero included, unlike author level and
        // charm level, which it skips when zero.
        PreferenceManagerLite.putIntPref("level", level);
    }

    public static void setGender(String gender) {
        PreferenceManagerLite.putStringPref("gender", gender);
    }

    public static void setAstro(String astro) {
        PreferenceManagerLite.putStringPref("astro", astro);
    }

    public static void setLocation(String location) {
        PreferenceManagerLite.putStringPref("location", location);
    }

    public static void setBirthday(String birthday) {
        PreferenceManagerLite.putStringPref("birthday", birthday);
    }

    public static String getBirthday() {
        // Holds the last non-empty birthday saved; saveProfile skips an empty one.
        return PreferenceManagerLite.getStringPref("birthday");
    }

    public static void setCharmLevel(int charmLevel) {
        PreferenceManagerLite.putIntPref("charmlevel", charmLevel);
    }

    public static int getCharmLevel() {
        // Reads 0 when never stored; getCurrentAuchor copies it into charmlevel.
        return PreferenceManagerLite.getIntPref("charmlevel", 0);
    }

    public static void setSource(String source) {
        PreferenceManagerLite.putStringPref("source", source);
    }

    public static String getSource() {
        // isMobileBound compares this value against "mobile"; clearUserData removes it only with
        // flag 0.
        return PreferenceManagerLite.getStringPref("source");
    }

    public static void setIsNew(boolean isNew) {
        PreferenceManagerLite.putBooleanPref("isnew", isNew);
    }

    public static void setNewbie(boolean newbie) {
        PreferenceManagerLite.putBooleanPref("newbie", newbie);
    }

    public static void setVerifiedResultStatus(int verifiedResultStatus) {
        // Holds the status from the profile's verifiedresult; saveProfile leaves it unchanged when
        // verifiedresult is absent.
        PreferenceManagerLite.putIntPref("verifiedresultstatus", verifiedResultStatus);
    }

    public static int getVerifiedResultStatus() {
        return PreferenceManagerLite.getIntPref("verifiedresultstatus", 0);
    }

    public static void setRealnameStatus(boolean realnameStatus) {
        PreferenceManagerLite.putBooleanPref("realname_status", realnameStatus);
    }

    public static void setRealnameAdult(boolean realnameAdult) {
        PreferenceManagerLite.putBooleanPref("realname_adult", realnameAdult);
    }

    public static boolean isRealnameAdult() {
        // Reads true when never stored; saveProfile overwrites it from isadult on every save.
        return PreferenceManagerLite.getBooleanPref("realname_adult", true);
    }

    public static String getVerifiedResultUrl() {
        // Written by saveProfile together with the status whenever verifiedresult is present.
        return PreferenceManagerLite.getStringPref("verifiedresulturl");
    }

    public static String getTalentVerifiedUrl() {
        // Falls back to a built-in page address until saveProfile stores talent_verification.url.
        return PreferenceManagerLite.getStringPrefWithDefault("talent_verified_url", "http://h.example/static/html/author/index.html");
    }

    public static void setTalentVerifiedUrl(String url) {
        PreferenceManagerLite.putStringPref("talent_verified_url", url);
    }

    public static String getTalentVerifiedDisplay() {
        // Falls back to the talent_default_display resource string until saveProfile stores a
        // display text.
        return PreferenceManagerLite.getStringPrefWithDefault("talent_verified_display", StringUtilsLite.getString(R.string.talent_default_display));
    }

    public static void setTalentVerifiedDisplay(String display) {
        PreferenceManagerLite.putStringPref("talent_verified_display", display);
    }

    public static boolean hasCustomTalentDisplay() {
        // Reads UserUtilsLite.getTalentDisplay and counts it as custom only when it is non-empty
        // and differs from the talent_default_display string; the default text and an empty value
        // both give false.
        String display = UserUtilsLite.getTalentDisplay();
        return !(TextUtils.isEmpty(display) || StringUtilsLite.getString(R.string.talent_default_display).equals(display));
    }

    public static int getIsAuthorTask() {
        // saveProfile overwrites it on every save; it reads 0 when never stored.
        return PreferenceManagerLite.getIntPref("is_author_task", 0);
    }

    public static void setIsAuthorTask(int isAuthorTask) {
        PreferenceManagerLite.putIntPref("is_author_task", isAuthorTask);
    }

    public static void setAuthorLevel(int authorLevel) {
        PreferenceManagerLite.putIntPref("authorlevel", authorLevel);
    }

    public static void setAuthorExp(long authorExp) {
        PreferenceManagerLite.putLongPref("authorexp", authorExp);
    }

    public static int getAuthorLevel() {
        // Reads 0 when never stored; saveProfile replaces it only with a non-zero author level.
        return PreferenceManagerLite.getIntPref("authorlevel", 0);
    }

    public static void setOccupationTag(String occupationTag) {
        PreferenceManagerLite.putStringPref(occupationTagKey, occupationTag);
    }

    public static String getOccupationTag() {
        // Holds only the first occupation tag from the last saved profile; saveProfile removes it
        // before writing.
        return PreferenceManagerLite.getStringPref(occupationTagKey);
    }

    public static int getVsStatus() {
        // saveProfile stores it on every save; only status 2 also sets vs_verified and keeps
        // vs_school.
        return PreferenceManagerLite.getIntPref("vs_status", 0);
    }

    public static boolean isVsVerified() {
        // True only when the last saved profile had vs_status 2.
        return PreferenceManagerLite.getBooleanPref("vs_verified", false);
    }

    public static String getIdenSource() {
        // Returns "" by default, and saveProfile stores "" when the profile lacks iden_source.
        return PreferenceManagerLite.getStringPrefWithDefault("iden_source", "");
    }

    public static String buildProfileUrl(String uid) {
        // Same format as getPersonalShareUrl; String.format writes the literal text null into the
        // query when uid is null.
        return String.format(profileUrlFormat, uid);
    }

    public static boolean getOptionMention() {
        // Reads true when never stored; saveProfile does not write this key, while clearUserData
        // removes it.
        return PreferenceManagerLite.getBooleanPref("option_mention", true);
    }

    public static void setOptionMention(boolean optionMention) {
        PreferenceManagerLite.putBooleanPref("option_mention", optionMention);
    }

    public static void setAuthorTaskLimit(int authorLimit) {
        // Same key that saveProfile fills from open_author_task.limit.
        PreferenceManagerLite.putIntPref(authorTaskLimitKey, authorLimit);
    }


    public static void setAuthorTaskFinish(int authorFinish) {
        PreferenceManagerLite.putIntPref(authorTaskFinishKey, authorFinish);
    }

    public static boolean isModifyGender() {
        // Reads false when never stored; getCurrentAuchor copies it into is_modify_gender.
        return PreferenceManagerLite.getBooleanPref(modifyGenderKey, false);
    }

    public static void saveProfile(AuchorMeBean author) {
        // Writes the whole profile into preferences. Most strings are written only when non-empty
        // and most counters only when non-zero, so such fields keep what an earlier save stored;
        // booleans, level, exp and several ints are overwritten every time. Nested objects are
        // kept as JSON and removed when absent. author must be non-null. display_uid is removed
        // first, so a profile without one does not keep the previous account's value, unlike
        // fake_uid and token below.
        PreferenceManagerLite.removeKey("display_uid");
        if (!TextUtils.isEmpty(author.display_uid)) {
            PreferenceManagerLite.putStringPref("display_uid", author.display_uid);
        }

        if (!TextUtils.isEmpty(author.fake_uid)) {
            PreferenceManagerLite.putStringPref("fake_uid", author.fake_uid);
        }
        // The new-user flag and its expiry are written on every save, zero included.
        PreferenceManagerLite.putIntPref("new_user_flag", author.new_user_flag);
        PreferenceManagerLite.putLongPref("new_user_expired", author.new_user_expired);
        if (!TextUtils.isEmpty(author.token)) {
            PreferenceManagerLite.putStringPref("token", author.token);
        }
        if (!TextUtils.isEmpty(author.sign)) {
            UserUtilsLite.setSign(author.sign);
        }
        if (!TextUtils.isEmpty(author.nickname)) {
            PreferenceManagerLite.putStringPref("nickname", author.nickname);
        }
        if (!TextUtils.isEmpty(author.avatar)) {
            PreferenceManagerLite.putStringPref("avatar", author.avatar);
        }
        if (!TextUtils.isEmpty(author.avatar_l)) {
            PreferenceManagerLite.putStringPref("avatar_1", author.avatar_l);
        }
        if (!TextUtils.isEmpty(author.avatar_o)) {
            PreferenceManagerLite.putStringPref("avatar_o", author.avatar_o);
        }
        if (!TextUtils.isEmpty(author.signature)) {
            PreferenceManagerLite.putStringPref("signature", author.signature);
        }
        // Zero counts are skipped, so a count that drops to 0 on the server keeps the previously
        // stored number here.
        if (author.lives != 0) {
            PreferenceManagerLite.putIntPref("lives", author.lives);
        }
        if (author.praises != 0) {
            PreferenceManagerLite.putLongPref("praises", author.praises);
        }
        if (author.followings != 0) {
            PreferenceManagerLite.putIntPref("followings", author.followings);
        }
        if (author.followers != 0) {
            PreferenceManagerLite.putIntPref("followers", author.followers);
        }

        if (author.watches != 0) {
            PreferenceManagerLite.putIntPref("watches", author.watches);
        }

        if (!TextUtils.isEmpty(author.source)) {
            // The login type goes to two keys: source, read by getSource and isMobileBound, and
            // LAST_SOURCE, which clearUserData does not remove, so it survives sign-out.
            UserUtils.setSource(author.source);
            //保存上次登录类型
            PreferenceManagerLite.putStringPref("LAST_SOURCE", author.source);
        }
        if (!TextUtils.isEmpty(author.qrcode)) {
            PreferenceManagerLite.putStringPref("qrcode", author.qrcode);
        }

        if (author.since_reg != 0) {
            PreferenceManagerLite.putLongPref(sinceRegKey, author.since_reg);
        }
        // Real-name status and adult flag are overwritten on every save, false included.
        UserUtils.setRealnameStatus(author.iscert);
        UserUtils.setRealnameAdult(author.isadult);
        // These booleans are written unconditionally, so the profile's false values replace stored
        // true values.
        PreferenceManagerLite.putBooleanPref("verified", author.verified);
        PreferenceManagerLite.putBooleanPref("haspass", author.haspass);
        PreferenceManagerLite.putBooleanPref("charm_hide_receiver", author.charm_hide_receiver);
        PreferenceManagerLite.putBooleanPref("charm_hide_total_rank", author.charm_hide_total_rank);
        PreferenceManagerLite.putBooleanPref("verified", author.verified);
        // Every option in this block is written only when profiles is present; without it each
        // option keeps its stored value or its getter's default.
        if (author.profiles != null) {
            UserUtils.setOptionFollow(author.profiles.getOptionFollow());
            UserUtils.setOptionDnd(author.profiles.getOptionDnd());
            setOptionNotice(author.profiles.getOptionNotice());
            setOptionReply(author.profiles.getOptionReply());
            // The message option is taken from the profile's getOptionOfficial.
            setOptionMessage(author.profiles.getOptionOfficial());
            UserUtils.setRejectLinkPk(author.profiles.getRejectLinkPk());
            UserUtils.setOptionHiddenGuardRank(author.profiles.getOptionHiddenGuardRank());
            setOptionSixin(author.profiles.getOptionSiXin());
            setTopBannerSilence(author.profiles.getOptionBanner());
            setTopBannerSilenceImGift(author.profiles.getOptionBannerImGift());
            setTopBannerSilenceImFollowed(author.profiles.getOptionBannerImFollowed());
            setOptionCheckDevice(author.profiles.getCheckDevice());
            PreferenceManagerLite.putStringPref("timezone", author.profiles.timezone);

            setFollowedSixin(author.profiles.getOptionFollowedSiXin());
            setOptionStudent(author.isShowSchool());

            setHiddenNearby(author.profiles.getOptionHiddenNearby());
            setAllowLink(author.profiles.getAllowLink());
            // The invite flag is replaced only when the server sent a non-empty rejectLinkInvite
            // string.
            if (!TextUtils.isEmpty(author.profiles.rejectLinkInvite)) {
                setRejectLinkInvite(author.profiles.getRejectLinkInvite());
            }
            setOptionHiddenOnlineStatus(author.profiles.getOptionHiddenOnlineStatus());
            setSwitchNotice(author.profiles.getSwitchNotice());

            // The hidden_privilege block further down writes or removes option_mystery_man and
            // option_hidden_send_amount again, so the values set on these two lines do not remain
            // after the save.
            setMysteryMan(author.profiles.getOptionMysteryMan());
            setHiddenSendAmount(author.profiles.getOptionHiddenGiveBeans());
            setHiddenLive(author.profiles.getOptionHiddenNearbyLive());
            setHiddenFeed(author.profiles.getOptionHiddenNearbyFeed());
            setHiddenUser(author.profiles.getOptionHiddenNearbyUser());
            UserUtilsLite.setOptionUseRecommend(author.profiles.getOptionUseRecommend());
            PreferenceManagerLite.putBooleanPref(optionPengpengFollow, author.profiles.getOptionPengpengFollow());
            setHiddenReceiverAmount(author.profiles.getOptionHiddenGetGold());
            setHiddenReceiverAmountXsb(author.profiles.getOptionHiddenGetValue());
            setHiddenTotalRank(author.profiles.getOptionHiddenTotalTank());
            PreferenceManagerLite.putBooleanPref("rejectSayHi", author.profiles.getRejectSayHello());
            // The key combines "exposed_switch" with the user id read at save time, so each
            // account keeps its own flag; im_individual equal to 1 stores true and any other
            // number stores false.
            PreferenceManagerLite.putBooleanPref("exposed_switch" + UserUtilsLite.getUserId(), author.profiles.im_individual == 1);
        }

        // With verifiedinfo, type, name, description and the official flag all come from it;
        // without it credentials becomes "" and official false, while type and name still come
        // from the bean's getters.
        if (author.verifiedinfo != null) {
            PreferenceManagerLite.putIntPref("verifiedtype", author.getVerifiedType());
            PreferenceManagerLite.putStringPref("realname", author.getVerifiedName());
            PreferenceManagerLite.putStringPref("credentials", author.getVerifiedDes());
            PreferenceManagerLite.putBooleanPref("official", author.isOfficial());
        } else {
            PreferenceManagerLite.putIntPref("verifiedtype", author.getVerifiedType());
            PreferenceManagerLite.putStringPref("realname", author.getVerifiedName());
            PreferenceManagerLite.putStringPref("credentials", "");
            PreferenceManagerLite.putBooleanPref("official", false);
        }

        // Both talent values are replaced only when talent_verification is present; otherwise the
        // stored values or their defaults remain.
        if (author.talent_verification != null) {
            UserUtils.setTalentVerifiedUrl(author.talent_verification.url);
            UserUtils.setTalentVerifiedDisplay(author.talent_verification.display);
        }


        if (!TextUtils.isEmpty(author.gender)) {
            UserUtils.setGender(author.gender);
        }
        if (!TextUtils.isEmpty(author.astro)) {
            UserUtils.setAstro(author.astro);
        }
        if (!TextUtils.isEmpty(author.birthday)) {
            UserUtils.setBirthday(author.birthday);
        }
        if (!TextUtils.isEmpty(author.location)) {
            UserUtils.setLocation(author.location);
        }

        UserUtils.setLevel(author.level);
        if (author.medal != null) {
            // The tuhao medal is written only when the medal list is present, so a profile without
            // medals keeps the earlier count, which getCurrentAuchor turns back into a medal.
            UserUtils.setTuhaoMedal(author.getTuHaoMedal());
        }
        UserUtils.setExp(author.exp);

        if (author.verifiedresult != null) {
            UserUtils.setVerifiedResultStatus(author.verifiedresult.status);
            PreferenceManagerLite.putStringPref("verifiedresulturl", author.verifiedresult.url);
        }
        if (!TextUtils.isEmpty(author.usign)) {
            UserUtilsLite.setUsign(author.usign);
        }

        // vs_verified is true only for vs_status 2, and the school is kept only then; for example
        // status 1 with school "X" stores an empty school.
        if (author.vs_status == 2) {
            PreferenceManagerLite.putBooleanPref("vs_verified", true);
        } else {
            PreferenceManagerLite.putBooleanPref("vs_verified", false);
        }
        PreferenceManagerLite.putIntPref("vs_status", author.vs_status);
        if (author.vs_status == 2 && !TextUtils.isEmpty(author.vs_school)) {
            PreferenceManagerLite.putStringPref("vs_school", author.vs_school);
        } else {
            PreferenceManagerLite.putStringPref("vs_school", "");
        }
        // A null iden_source is stored as "", so getIdenSource returns "" rather than a previous
        // account's source.
        if (author.iden_source != null) {
            PreferenceManagerLite.putStringPref("iden_source", author.iden_source);
        } else {
            PreferenceManagerLite.putStringPref("iden_source", "");
        }
        // The three single-tag keys are removed first, so tags missing from this profile do not
        // survive from the last one; only the first live tag, the first occupation tag and up to
        // three makings tags are then kept.
        PreferenceManagerLite.removeKey(liveTagKey);
        PreferenceManagerLite.removeKey(makingsTagKey);
        PreferenceManagerLite.removeKey(occupationTagKey);
        if (author.tags != null && author.tags.live != null && author.tags.live.size() > 0) {
            PreferenceManagerLite.putStringPref(liveTagKey, author.tags.live.get(0));
        }
        if (author.tags != null && author.tags.makings != null && author.tags.makings.size() > 0) {
            UserUtils.setMakingsTagList(author.tags.makings);
        }
        if (author.tags != null && author.tags.occupation != null && author.tags.occupation.size() > 0) {
            PreferenceManagerLite.putStringPref(occupationTagKey, author.tags.occupation.get(0));
        }

        if (author.authorlevel != 0) {
            UserUtils.setAuthorLevel(author.authorlevel);
        }

        if (author.authorexp != 0) {
            UserUtils.setAuthorExp(author.authorexp);
        }

        UserUtils.setCharmLinked(author.charm_linked);
        if (author.charmlevel != 0) {
            UserUtils.setCharmLevel(author.charmlevel);
        }

        UserUtils.setIsAuthorTask(author.is_author_task);

        // Written on every save from is_welfare.
        PreferenceManagerLite.putIntPref(welfareKey, author.is_welfare);
        if (author.open_author_task != null) {
            // The task limit and finish counts are replaced only when open_author_task is present.
            PreferenceManagerLite.putIntPref(authorTaskLimitKey, author.open_author_task.limit);
            PreferenceManagerLite.putIntPref(authorTaskFinishKey, author.open_author_task.finish);
        }

        // Written without an emptiness check, unlike setMbRegion and setMbCode; an empty value
        // then reads back as the default through the OrDefaultValue getters.
        PreferenceManagerLite.putStringPref(mbRegionKey, author.mbregion);
        PreferenceManagerLite.putStringPref(mbCodeKey, author.mbcode);
        // Sign-in state is replaced only when signin is present; otherwise the earlier status,
        // gift flag and day count remain.
        SigninBean signin = author.signin;
        if (signin != null) {
            PreferenceManagerLite.putBooleanPref(signinStatusKey, signin.status);
            PreferenceManagerLite.putBooleanPref(signinOpenGiftKey, signin.openGift);
            PreferenceManagerLite.putIntPref(signinTotalDaysKey, signin.totaldays);
        }


        EquipmentsBean equipments;
        // Each nested object below is serialized with JSONUtils and stored only when that yields a
        // non-empty string; a null object removes its key, so the matching load method returns
        // null.
        if ((equipments = author.equipments) != null) {
            String json = "";
            json = JSONUtils.toJsonString(equipments);
            if (!TextUtils.isEmpty(json))
                PreferenceManagerLite.putStringPref(equipmentsKey, json);
        } else {
            PreferenceManagerLite.removeKey(equipmentsKey);
        }

        VoiceSignatureBean voiceSignatureBean;
        if ((voiceSignatureBean = author.voiceSignature) != null) {
            String json = "";
            json = JSONUtils.toJsonString(voiceSignatureBean);
            if (!TextUtils.isEmpty(json))
                PreferenceManagerLite.putStringPref(voiceSignatureKey, json);
        } else {
            PreferenceManagerLite.removeKey(voiceSignatureKey);
        }

        Tags tags;
        // The whole Tags object is kept as JSON here in addition to the single-tag keys written
        // above.
        if ((tags = author.tags) != null) {
            String json = "";
            json = JSONUtils.toJsonString(tags);
            if (!TextUtils.isEmpty(json))
                PreferenceManagerLite.putStringPref(tagsKey, json);
        } else {
            PreferenceManagerLite.removeKey(tagsKey);
        }

        VIPClubInfo vipClubInfo;
        if ((vipClubInfo = author.vip_club) != null) {
            String json = "";
            json = JSONUtils.toJsonString(vipClubInfo);
            if (!TextUtils.isEmpty(json))
                PreferenceManagerLite.putStringPref(vipClubKey, json);
        } else {
            PreferenceManagerLite.removeKey(vipClubKey);
        }

        // Besides the JSON, each privacy flag is derived from hidden_profiles with the "Y" rule
        // and overrides the values written from profiles above. Without hidden_privilege these
        // keys are removed and their getters fall back to defaults; option_mystery_man then reads
        // true.
        HiddenPrivilegeBean hiddenPrivilegeBean = author.hidden_privilege;
        if ((hiddenPrivilegeBean) != null) {
            String json = JSONUtils.toJsonString(hiddenPrivilegeBean);
            if (!TextUtils.isEmpty(json))
                PreferenceManagerLite.putStringPref(hiddenPrivilegeKey, json);
            //我的进房记录
            PreferenceManagerLite.putBooleanPref("option_hidden_room_access", isHiddenRoomAccess(author.hidden_privilege.hidden_profiles));
            //我的贡献榜
            PreferenceManagerLite.putBooleanPref("option_hidden_gift_rank", isHiddenGiftRank(author.hidden_privilege.hidden_profiles));
            //我的关注
            PreferenceManagerLite.putBooleanPref("option_hidden_followings", isHiddenFollowings(author.hidden_privilege.hidden_profiles));
            //我的关注仅自己可见
            PreferenceManagerLite.putBooleanPref("option_hidden_followings_stranger", isHiddenFollowingsStranger(author.hidden_privilege.hidden_profiles));
            //神秘人状态
            PreferenceManagerLite.putBooleanPref("option_mystery_man", isMysteryMan(author.hidden_privilege.hidden_profiles));
            //金币送礼隐藏
            PreferenceManagerLite.putBooleanPref("option_hidden_send_amount", isHiddenSendAmount(author.hidden_privilege.hidden_profiles));
            // Records whether hidden_profiles contains the send-amount key at all, separately from
            // its "Y" value.
            PreferenceManagerLite.putBooleanPref("option_hidden_send_amount_ishow", hasHiddenSendAmountKey(author.hidden_privilege.hidden_profiles));
        } else {
            PreferenceManagerLite.removeKey(hiddenPrivilegeKey);
            PreferenceManagerLite.removeKey("option_hidden_room_access");
            PreferenceManagerLite.removeKey("option_hidden_gift_rank");
            PreferenceManagerLite.removeKey("option_hidden_followings");
            PreferenceManagerLite.removeKey("option_hidden_followings_stranger");
            PreferenceManagerLite.removeKey("option_mystery_man");

            PreferenceManagerLite.removeKey("option_hidden_send_amount");
            PreferenceManagerLite.removeKey("option_hidden_send_amount_ishow");
        }

        PreferenceManagerLite.putBooleanPref(modifyGenderKey, author.is_modify_gender);

        // The noble id, mystery fields and three JSON blobs are written or removed together.
        // getCurrentAuchor rebuilds a NobleBean only when the noble id is non-empty, and fills its
        // mystery_online from option_mystery_man rather than from mysteryOnlineKey.
        NobleBean noble = author.noble;
        if (noble != null) {
            PreferenceManagerLite.putStringPref(nobleIdKey, noble.id);
            PreferenceManagerLite.putStringPref(mysteryIdKey, noble.mystery_id);
            PreferenceManagerLite.putBooleanPref(mysteryOnlineKey, noble.mystery_online);
            // Each noble blob is stored only when its JSON is non-empty, so an empty serialization
            // keeps the previous value of that key.
            String json = JSONUtils.toJsonString(noble.privileges);
            if (!TextUtils.isEmpty(json)) {
                PreferenceManagerLite.putStringPref("privileges", json);
            }
            json = JSONUtils.toJsonString(noble.options);
            if (!TextUtils.isEmpty(json)) {
                PreferenceManagerLite.putStringPref("options", json);
            }
            json = JSONUtils.toJsonString(noble.high_mystery_man_skin_info);
            if (!TextUtils.isEmpty(json)) {
                PreferenceManagerLite.putStringPref("high_mystery_man_skin_info", json);
            }
        } else {
            PreferenceManagerLite.removeKey(nobleIdKey);
            PreferenceManagerLite.removeKey(mysteryIdKey);
            PreferenceManagerLite.removeKey(mysteryOnlineKey);
            PreferenceManagerLite.removeKey("privileges");
            PreferenceManagerLite.removeKey("options");
            PreferenceManagerLite.removeKey("high_mystery_man_skin_info");
        }

        // Score info is written only when present; an absent score_info keeps the stored values,
        // which clearUserData removes.
        ScoreInfo scoreInfo = author.score_info;
        if(scoreInfo != null) {
            PreferenceManagerLite.putIntPref(scoreInfoTypeKey, scoreInfo.type);
            PreferenceManagerLite.putStringPref(scoreInfoIconKey, scoreInfo.icon);
        }

        // list_id is stored as a JSON array only when non-empty and removed otherwise; the cache
        // is cleared further down so getListIds parses the new value.
        List<String> list_id = author.list_id;
        if (list_id != null && !list_id.isEmpty()) {
            String json = JSONUtils.toJsonString(author.list_id);
            PreferenceManagerLite.putStringPref("list_id", json);
        } else {
            PreferenceManagerLite.removeKey("list_id");
        }

        // Null entries are removed from author.wall in place before saving; a null or empty wall
        // leaves the previous pic_wall untouched.
        List<String> wall = author.wall;
        if (wall != null && !wall.isEmpty()) {
            removeNullElements(wall);
            savePicWall(wall);
        }

        // Wall details are stored as they arrive, without null filtering; a null or empty list
        // keeps the previous value.
        List<WallDetail> wallDetail = author.wallDetail;
        if(wallDetail != null && !wallDetail.isEmpty()) {
            savePicWallDetail(wallDetail);
        }

        // Reset after list_id has been rewritten, so the next getListIds reads the new preference.
        listIdCache = null;

        // Runs after all preferences above are written, so it sees the saved state.
        VoiceSignatureManager.updateFromProfile(author);

        // Written on every save; getAuthorType reads 1 only when this key was never stored.
        PreferenceManagerLite.putIntPref("key_authore_type", author.author_type);
    }

    /**
     * Any exception from serialization or the write is printed and swallowed, which leaves the
     * previously stored pic_wall in place.
     */
    public static void savePicWall(List<String> list) {
        try {
            String json = JSONUtils.toJsonString(list);
            PreferenceManagerLite.putStringPref("pic_wall", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same swallow-and-print handling as savePicWall, under pic_wall_detail.
     */
    public static void savePicWallDetail(List<WallDetail> list) {
        try {
            String json = JSONUtils.toJsonString(list);
            PreferenceManagerLite.putStringPref("pic_wall_detail", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<WallDetail> loadPicWallDetail() {
        // Returns null when the stored string is null; otherwise whatever JSONUtils.parseList
        // produces for a WallDetail array.
        String json = PreferenceManagerLite.getStringPref("pic_wall_detail");
        if (json != null) {
            return JSONUtils.parseList(WallDetail[].class, json);
        }
        return null;
    }

    public static EquipmentsBean loadEquipments() {
        // Empty or missing JSON gives null, the same result saveProfile's removal produces when a
        // profile has no equipments.
        String json = PreferenceManagerLite.getStringPref(equipmentsKey);
        if (!TextUtils.isEmpty(json)) {
            return JSONUtils.parseObject(EquipmentsBean.class, json);
        }
        return null;
    }

    public static VoiceSignatureBean loadVoiceSignature() {
        // Null when saveProfile removed the key because the profile had no voice signature.
        String json = PreferenceManagerLite.getStringPref(voiceSignatureKey);
        if (!TextUtils.isEmpty(json)) {
            return JSONUtils.parseObject(VoiceSignatureBean.class, json);
        }
        return null;
    }

    public static Tags loadTags() {
        // Null when no tags JSON is stored; the single-tag keys are read by other methods.
        String json = PreferenceManagerLite.getStringPref(tagsKey);
        if (!TextUtils.isEmpty(json)) {
            return JSONUtils.parseObject(Tags.class, json);
        }
        return null;
    }

    public static VIPClubInfo loadVipClub() {
        // Null when saveProfile removed the key because vip_club was absent.
        String json = PreferenceManagerLite.getStringPref(vipClubKey);
        if (!TextUtils.isEmpty(json)) {
            return JSONUtils.parseObject(VIPClubInfo.class, json);
        }
        return null;
    }

    public static HiddenPrivilegeBean loadHiddenPrivilege() {
        // Null when the profile had no hidden_privilege; the derived privacy flags are removed in
        // the same case.
        String json = PreferenceManagerLite.getStringPref(hiddenPrivilegeKey);
        if (!TextUtils.isEmpty(json)) {
            return JSONUtils.parseObject(HiddenPrivilegeBean.class, json);
        }
        return null;
    }

    public static boolean isEmperorWorship() {
        // Builds the whole current profile through getCurrentAuchor only to read noble, so each
        // call re-reads and reparses all stored blobs; false when signed out or when no noble id
        // is stored.
        AuchorBean auchorBean = getCurrentAuchor();
        if (auchorBean != null) {
            if (auchorBean.noble != null) {
                return auchorBean.noble.isEmperorWorship();
            }
        }
        return false;
    }

    /**
     * 是否有帝王开场
     */
    public static boolean hasEmperorEntrance() {
        // Same path as isEmperorWorship, asking the rebuilt NobleBean about the entrance instead.
        AuchorBean auchorBean = getCurrentAuchor();
        if (auchorBean != null) {
            if (auchorBean.noble != null) {
                return auchorBean.noble.hasEmperorEntrance();
            }
        }
        return false;
    }

    /**
     * 是否有神秘形象
     */
    public static boolean hasMysterySkin() {
        // Same path as isEmperorWorship, asking the rebuilt NobleBean about the mystery skin.
        AuchorBean auchorBean = getCurrentAuchor();
        if (auchorBean != null) {
            if (auchorBean.noble != null) {
                return auchorBean.noble.hasMysterySkin();
            }
        }
        return false;
    }

    public static ArrayList<String> loadPrivileges() {
        // Parses with the shared Gson into ArrayList<String>; a null preference and a parse
        // exception both give null, so callers cannot tell them apart.
        String json = PreferenceManagerLite.getStringPref("privileges");
        if (json != null) {
            try {
                return gson.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static HashMap<String, String> loadOptions() {
        // Parses into a string-to-string map, the same shape that isMysteryMan and the other
        // option checks accept; null on a missing preference or a parse exception.
        String json = PreferenceManagerLite.getStringPref("options");
        if (json != null) {
            try {
                return gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static MysterySkinBean loadMysterySkin() {
        // Null on a missing preference or a parse exception, like the other Gson-based loaders.
        String json = PreferenceManagerLite.getStringPref("high_mystery_man_skin_info");
        if (json != null) {
            try {
                return gson.fromJson(json, MysterySkinBean.class);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }


    public static void clearUserData(int flag) {
        // Removes the account's stored profile, settings and list-id cache. flag 0 also removes
        // haspass, source and phone_number; any other value keeps them. Keys not listed, such as
        // LAST_SOURCE, setting_sound and keys that embed the user id, remain. This first key is
        // prefixed with the current user id, so it is built before "uid" is removed below.
        PreferenceManagerLite.removeKey(UserUtilsLite.getUserId() + "show_game_center");
        PreferenceManagerLite.removeKey("option_hidden_send_amount");
        PreferenceManagerLite.removeKey("fake_uid");
        PreferenceManagerLite.removeKey("my_map_option");
        PreferenceManagerLite.removeKey("uid");
        PreferenceManagerLite.removeKey("display_uid");
        PreferenceManagerLite.removeKey("token");
        PreferenceManagerLite.removeKey("token_signature");

        PreferenceManagerLite.removeKey("nickname");
        PreferenceManagerLite.removeKey("avatar");
        PreferenceManagerLite.removeKey("avatar_m");
        PreferenceManagerLite.removeKey("avatar_1");
        PreferenceManagerLite.removeKey("avatar_o");
        PreferenceManagerLite.removeKey("signature");
        PreferenceManagerLite.removeKey("lives");
        PreferenceManagerLite.removeKey("praises");
        PreferenceManagerLite.removeKey("followings");
        PreferenceManagerLite.removeKey("followers");
        PreferenceManagerLite.removeKey("watches");
        PreferenceManagerLite.removeKey("hasmb");
        PreferenceManagerLite.removeKey("isnew");
        PreferenceManagerLite.removeKey("newbie");
        PreferenceManagerLite.removeKey("verifiedtype");
        PreferenceManagerLite.removeKey("realname");
        PreferenceManagerLite.removeKey("credentials");
        PreferenceManagerLite.removeKey("gender");
        PreferenceManagerLite.removeKey("location");
        PreferenceManagerLite.removeKey("astro");
        PreferenceManagerLite.removeKey("birthday");
        // Only flag 0 removes the password flag, login source and phone number.
        if (flag == 0) {
            PreferenceManagerLite.removeKey("haspass");
            PreferenceManagerLite.removeKey("source");
            PreferenceManagerLite.removeKey("phone_number");
        }

        PreferenceManagerLite.removeKey("charm_hide_receiver");
        PreferenceManagerLite.removeKey("charm_hide_total_rank");

        PreferenceManagerLite.removeKey("verified");
        PreferenceManagerLite.removeKey("verifiedtype");
        PreferenceManagerLite.removeKey("realname");
        PreferenceManagerLite.removeKey("credentials");

        PreferenceManagerLite.removeKey("option_message");
        PreferenceManagerLite.removeKey(switchNoticeOption);
        PreferenceManagerLite.removeKey("reject_linkpk");
        PreferenceManagerLite.removeKey("option_mystery_man");

        PreferenceManagerLite.removeKey("option_notice");
        PreferenceManagerLite.removeKey("option_reply");
        PreferenceManagerLite.removeKey("option_dnd");
        PreferenceManagerLite.removeKey("option_follow");
        PreferenceManagerLite.removeKey("option_sixin");
        PreferenceManagerLite.removeKey("top_banner_silence");
        PreferenceManagerLite.removeKey("top_banner_silence_im_gift");
        PreferenceManagerLite.removeKey("top_banner_silence_im_followed");
        PreferenceManagerLite.removeKey("option_mention");
        PreferenceManagerLite.removeKey("option_followed_sixin");
        PreferenceManagerLite.removeKey("option_check_device");

        PreferenceManagerLite.removeKey("option_student");

        PreferenceManagerLite.removeKey("verified");
        PreferenceManagerLite.removeKey("verifiedresultstatus");
        PreferenceManagerLite.removeKey("verifiedresulturl");
        PreferenceManagerLite.removeKey("vs_status");
        PreferenceManagerLite.removeKey("vs_school");
        PreferenceManagerLite.removeKey("vs_verified");
        PreferenceManagerLite.removeKey("level");
        PreferenceManagerLite.removeKey("exp");
        PreferenceManagerLite.removeKey("charm_linked");
        PreferenceManagerLite.removeKey("charmlevel");
        PreferenceManagerLite.removeKey("qrcode");

        // Called midway, after the identity and profile keys above are gone and before the
        // remaining settings are removed.
        YoukeHelper.restoreGuest(YoukeHelper.getGuestInfo());
        PreferenceManagerLite.removeKey("option_group_message_notice");
        PreferenceManagerLite.removeKey("realname_status");
        PreferenceManagerLite.removeKey("realname_adult");

        PreferenceManagerLite.removeKey(defaultTagsKey);
        PreferenceManagerLite.removeKey(liveTagKey);
        PreferenceManagerLite.removeKey(makingsTagKey);
        PreferenceManagerLite.removeKey(occupationTagKey);

        //主播积分
        PreferenceManagerLite.removeKey("authorlevel");
        PreferenceManagerLite.removeKey("authorexp");
        PreferenceManagerLite.removeKey("is_author_task");
        PreferenceManagerLite.removeKey("option_hidden_nearby");
        PreferenceManagerLite.removeKey("allowLink");
        PreferenceManagerLite.removeKey("reject_link_invite");

        //绑定手机开播任务
        PreferenceManagerLite.removeKey(bindMobileKey);
        PreferenceManagerLite.removeKey(authorTaskLimitKey);
        PreferenceManagerLite.removeKey(authorTaskFinishKey);
        PreferenceManagerLite.removeKey(mbRegionKey);
        PreferenceManagerLite.removeKey(mbCodeKey);

        //福利主播
        PreferenceManagerLite.removeKey(welfareKey);

        PreferenceManagerLite.removeKey(sinceRegKey);

        //签到
        PreferenceManagerLite.removeKey(signinStatusKey);
        PreferenceManagerLite.removeKey(signinOpenGiftKey);
        PreferenceManagerLite.removeKey(signinTotalDaysKey);

        //个人资料相关
        PreferenceManagerLite.removeKey(equipmentsKey);
        PreferenceManagerLite.removeKey(voiceSignatureKey);
        PreferenceManagerLite.removeKey(tagsKey);
        PreferenceManagerLite.removeKey(vipClubKey);
        PreferenceManagerLite.removeKey(hiddenPrivilegeKey);
        PreferenceManagerLite.removeKey("option_hidden_room_access");
        PreferenceManagerLite.removeKey("option_hidden_gift_rank");
        PreferenceManagerLite.removeKey("option_hidden_followings");
        PreferenceManagerLite.removeKey("option_hidden_followings_stranger");
        PreferenceManagerLite.removeKey(optionPengpengFollow);
        PreferenceManagerLite.removeKey("option_mystery_man");
        PreferenceManagerLite.removeKey(modifyGenderKey);

        //贵族
        PreferenceManagerLite.removeKey(nobleIdKey);
        PreferenceManagerLite.removeKey(mysteryIdKey);
        PreferenceManagerLite.removeKey("privileges");
        PreferenceManagerLite.removeKey("options");
        PreferenceManagerLite.removeKey("high_mystery_man_skin_info");
        PreferenceManagerLite.removeKey("noble_invisible_dialog_not_show_again");
        PreferenceManagerLite.removeKey(scoreInfoTypeKey);
        PreferenceManagerLite.removeKey(scoreInfoIconKey);

        PreferenceManagerLite.removeKey("list_id");
        // Cleared together with the stored list_id, so getListIds cannot return the previous
        // account's ids.
        listIdCache = null;

        PreferenceManagerLite.removeKey("tab_nearby_default_tab");
    }

    public static <T> void removeNullElements(Collection<T> collection) {
        // Removes each null through the iterator, which avoids the ConcurrentModificationException
        // that calling collection.remove inside a for-each loop would raise. The collection must
        // support Iterator.remove; an Arrays.asList list, for example, throws
        // UnsupportedOperationException. Null or empty input does nothing.
        if (collection != null && !collection.isEmpty()) {
            // 使用Iterator迭代器进行迭代
            for (Iterator<T> iter = collection.iterator(); iter.hasNext(); ) {
                if (iter.next() == null) iter.remove();
            }
        }
    }

    /**
     * Returns null when isLogin is false; otherwise a new AuchorMeBean built from stored keys on
     * every call, so changes made to it are not saved back. Optional parts are filled only when
     * their source exists: noble with a noble id, verifiedinfo when isVerified, medal with a
     * positive tuhao count, score_info with a stored icon.
     */
    @Nullable
    public static AuchorBean getCurrentAuchor() {
        AuchorMeBean auchorBean = null;
        if (isLogin()) {
            auchorBean = new AuchorMeBean();
            auchorBean.uid = UserUtilsLite.getUserId();
            auchorBean.display_uid = UserUtilsLite.getDisplayUid();
            auchorBean.nickname = UserUtilsLite.getNickname();
            auchorBean.avatar = getAvatar();
            auchorBean.avatar_m = getAvatarM();
            auchorBean.avatar_l = getAvatarL();
            auchorBean.signature = getSignature();

            auchorBean.vs_status = UserUtils.getVsStatus();
            auchorBean.equipments = UserUtils.loadEquipments();
            auchorBean.voiceSignature = UserUtils.loadVoiceSignature();
            auchorBean.tags = UserUtils.loadTags();
            auchorBean.vip_club = UserUtils.loadVipClub();
            auchorBean.hidden_privilege = UserUtils.loadHiddenPrivilege();
            // Always set to true here, whatever the stored equipments hold.
            auchorBean.vehicle_enable = true;
            auchorBean.newbiew = UserUtilsLite.isNewbie();
            // Read from a per-user key, so it reflects the currently stored user id.
            auchorBean.show_live_guide = UserUtils.getShowLiveGuide();
            auchorBean.charmlevel = UserUtils.getCharmLevel();

            if (!TextUtils.isEmpty(getNobleId())) {
                NobleBean nobleBean = new NobleBean();
                nobleBean.id = getNobleId();
                // mystery_online comes from option_mystery_man, not from mysteryOnlineKey.
                nobleBean.mystery_online = getOptionMysteryMan();
                nobleBean.mystery_id = getMysteryId();
                nobleBean.privileges = UserUtils.loadPrivileges();
                nobleBean.options = UserUtils.loadOptions();
                nobleBean.high_mystery_man_skin_info = UserUtils.loadMysterySkin();
                auchorBean.noble = nobleBean;
            }

            if (isVerified()) {
                auchorBean.verifiedinfo = new VerifiedBean();
                auchorBean.verifiedinfo.type = getVerifiedType();
                auchorBean.verifiedinfo.credentials = getVerifiedCredentials();
                auchorBean.verifiedinfo.realname = getVerifiedRealname();
            }
            // A stored tuhao_medal of 3 gives one MedalBean named "tuhao" with value "3"; 0 or
            // less leaves medal unset.
            int tuhaoCount = UserUtils.getTuhaoMedal();
            if (tuhaoCount > 0) {
                ArrayList<MedalBean> medals = new ArrayList<>();
                medals.add(new MedalBean("tuhao", String.valueOf(tuhaoCount)));
                auchorBean.medal = medals;
            }
            auchorBean.is_modify_gender = UserUtils.isModifyGender();

            // The icon decides whether score_info is rebuilt; the type alone, which defaults to 1,
            // never creates one.
            if (!TextUtils.isEmpty(UserUtils.getScoreInfoIcon())) {
                ScoreInfo scoreInfo = new ScoreInfo();
                scoreInfo.icon = UserUtils.getScoreInfoIcon();
                scoreInfo.type = UserUtils.getScoreInfoType();
                auchorBean.score_info = scoreInfo;
            }
        }

        return auchorBean;
    }

    public static int getShowLiveGuide() {
        // Per-user key, so uid 42 reads show_live_guide_42, defaulting to 0; clearUserData leaves
        // these keys in place.
        return PreferenceManagerLite.getIntPref("show_live_guide_" + UserUtilsLite.getUserId(), 0);
    }

    public static void setAuthorType(int resultValue) {
        PreferenceManagerLite.putIntPref("key_authore_type", resultValue);
    }

    public static int getAuthorType() {
        // Reads 1 when never stored; saveProfile and setAuthorType both write it.
        return PreferenceManagerLite.getIntPref("key_authore_type", 1);
    }

    public static void setFlyFreeNum(int freeNum) {
        // Per-user key, so uid 42 uses fly_free_num_42; it stays across sign-out because
        // clearUserData does not list it.
        PreferenceManagerLite.putIntPref(flyFreeNumKey + "_" + UserUtilsLite.getUserId(), freeNum);
    }

    public static int getFlyFreeNum() {
        return PreferenceManagerLite.getIntPref(flyFreeNumKey + "_" + UserUtilsLite.getUserId(), 0);
    }

    public static void setTabNearbyDefaultTab(String tab) {
        // clearUserData removes this key on sign-out.
        PreferenceManagerLite.putStringPref("tab_nearby_default_tab", tab);
    }


    public static void setTuhaoMedal(int tuhaoMedal) {
        PreferenceManagerLite.putIntPref("tuhao_medal", tuhaoMedal);
    }

    public static int getTuhaoMedal() {
        // Reads 0 when never stored, which getCurrentAuchor treats as no medal.
        return PreferenceManagerLite.getIntPref("tuhao_medal", 0);
    }

    public static String getNobleId() {
        // A non-empty value is what makes getCurrentAuchor rebuild the noble part.
        return PreferenceManagerLite.getStringPref(nobleIdKey);
    }

    public static String getMysteryId() {
        return PreferenceManagerLite.getStringPref(mysteryIdKey);
    }

    public static void setOptionHiddenOnlineStatus(boolean open) {
        PreferenceManagerLite.putBooleanPref(optionHiddenOnlineStatus, open);
    }

    public static boolean isOptionHiddenOnlineStatus() {
        // Reads false when never stored; saveProfile fills it from getOptionHiddenOnlineStatus.
        return PreferenceManagerLite.getBooleanPref(optionHiddenOnlineStatus, false);
    }

    public static void setSwitchNotice(boolean open) {
        PreferenceManagerLite.putBooleanPref(switchNoticeOption, open);
    }

    public static boolean isSwitchNotice() {
        // Reads true when never stored; saveProfile fills it from getSwitchNotice.
        return PreferenceManagerLite.getBooleanPref(switchNoticeOption, true);
    }

    public static List<String> getListIds() {
        // Parses list_id once and caches it. An absent or empty preference, or a parse yielding
        // null or an empty list, leaves the cache null, so each later call reads the preference
        // again and returns null. The cached list itself is returned, so a caller that changes it
        // changes what later calls see until the cache is reset.
        if (listIdCache == null) {
            String json = PreferenceManagerLite.getStringPref("list_id");

            if (!TextUtils.isEmpty(json)) {
                List<String> ids = JSONUtils.parseList(String[].class, json);

                if (ids != null && !ids.isEmpty()) {
                    listIdCache = ids;
                }
            }
        }

        return listIdCache;
    }

    public static void setRejectSayHi(boolean open) {
        // saveProfile overwrites this flag from getRejectSayHello whenever profiles is present.
        PreferenceManagerLite.putBooleanPref("rejectSayHi", open);
    }

    public static boolean isRejectSayHi() {
        return PreferenceManagerLite.getBooleanPref("rejectSayHi", false);
    }

    public static int getScoreInfoType() {
        // Reads 1 when never stored.
        return PreferenceManagerLite.getIntPref(scoreInfoTypeKey, 1);
    }

    public static String getScoreInfoIcon() {
        // Returns null when no icon is stored; getCurrentAuchor builds score_info only for a
        // non-empty icon.
        return PreferenceManagerLite.getStringPrefWithDefault(scoreInfoIconKey, null);
    }

    /** The web page of uid's profile, to share. */
    public static String getPersonalShareUrl(String uid) {
        // Same format as buildProfileUrl, so both give the same address for the same uid.
        return String.format(profileUrlFormat, uid);
    }

    /** The signed-in user's fly cards (kept as the fly settings are read). */
    public static int getFlyCardCount() {
        // Reads the count under FlyCommentManager's PREF_FLY_CARDS key, defaulting to 0; nothing
        // in this class writes that key.
        return com.bralefen.manager.PreferenceManagerLite.getIntPref(
                com.bralefen.views.emojiedit.liveflyscreenview.FlyCommentManager.PREF_FLY_CARDS, 0);
    }

    /** Drops the parsed "list_id" kept in memory; the next getListIds reads the preference. */
    static void clearListIdCache() {
        // Only the in-memory copy is cleared; the stored list_id stays as it is.
        listIdCache = null;
    }

    /** Keeps the user's identity-verification state (0: not verified or to verify again). */
    public static void setVerifyStatus(int status) {
        // Uses its own verify_status key, separate from the verifiedresultstatus key that
        // saveProfile and getVerifiedResultStatus use; clearUserData does not remove it.
        com.bralefen.manager.PreferenceManagerLite.putIntPref("verify_status", status);
    }

    /** Keeps whether the user may chat in rooms (0: the server revoked it). */
    public static void setChatPermission(int permission) {
        // clearUserData does not remove chat_permission, so the stored value stays after sign-out
        // until it is set again.
        com.bralefen.manager.PreferenceManagerLite.putIntPref("chat_permission", permission);
    }
}
