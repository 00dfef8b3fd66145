/*
 * Turns the server's Y/N setting strings into booleans. Every boolean getter passes its field to
 * isOn with its own default, so a switch the server left out or sent empty reads as that default.
 * A present value counts as on only when it equals "Y", ignoring case. Defaults differ from switch
 * to switch, so callers must go through the getters rather than test the raw strings.
 * option_hidden_guard_rank is the one int switch and is returned unchanged.
 */
package com.bralefen.bean;

import android.text.TextUtils;

/**
 * The signed-in user's settings as the server sends them in a profile: each switch is "Y" or
 * "N". A switch the server leaves out reads as the default that UserUtils uses for it.
 */
public class ProfilesBean {
    public String option_follow;
    public String option_dnd;
    public String option_notice;
    public String option_reply;
    public String option_official;
    public String reject_linkpk;
    public int option_hidden_guard_rank;
    public String option_sixin;
    public String option_banner;
    public String option_banner_im_gift;
    public String option_banner_im_followed;
    public String option_check_device;
    /**
     * Not a switch: it is kept as the server's string, with no getter here and no Y/N reading.
     */
    public String timezone;
    public String option_followed_sixin;
    public String option_hidden_nearby;
    public String allowLink;
    public String rejectLinkInvite;
    public String option_hidden_online_status;
    public String switch_notice;
    public String option_mystery_man;
    public String option_hidden_give_beans;
    public String option_hidden_nearby_live;
    public String option_hidden_nearby_feed;
    public String option_hidden_nearby_user;
    public String option_use_recommend;
    public String option_pengpeng_follow;
    public String option_hidden_get_gold;
    public String option_hidden_get_value;
    public String option_hidden_total_rank;
    public String reject_say_hello;
    /** 1 when the user's messages are exposed individually. */
    public int im_individual;

    /**
     * Empty means null or "", as TextUtils.isEmpty decides, and only then is defValue used. For
     * example, "y" gives true, "N" gives false, "yes" gives false because it is not exactly "Y",
     * and null gives defValue.
     */
    private static boolean isOn(String value, boolean defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        return "Y".equalsIgnoreCase(value);
    }

    /**
     * Twelve getters here default to on: follow, dnd, reply, official, sixin, banner, both
     * banner_im switches, allowLink, switch_notice, mystery_man and use_recommend. Every other
     * boolean getter defaults to off.
     */
    public boolean getOptionFollow() {
        return isOn(option_follow, true);
    }

    public boolean getOptionDnd() {
        return isOn(option_dnd, true);
    }

    public boolean getOptionNotice() {
        return isOn(option_notice, false);
    }

    public boolean getOptionReply() {
        return isOn(option_reply, true);
    }

    public boolean getOptionOfficial() {
        return isOn(option_official, true);
    }

    public boolean getRejectLinkPk() {
        return isOn(reject_linkpk, false);
    }

    /**
     * Bypasses isOn, so there is no default beyond what the field holds, which is 0 unless set.
     */
    public int getOptionHiddenGuardRank() {
        return option_hidden_guard_rank;
    }

    public boolean getOptionSiXin() {
        return isOn(option_sixin, true);
    }

    public boolean getOptionBanner() {
        return isOn(option_banner, true);
    }

    public boolean getOptionBannerImGift() {
        return isOn(option_banner_im_gift, true);
    }

    public boolean getOptionBannerImFollowed() {
        return isOn(option_banner_im_followed, true);
    }

    public boolean getCheckDevice() {
        return isOn(option_check_device, false);
    }

    public boolean getOptionFollowedSiXin() {
        return isOn(option_followed_sixin, false);
    }

    public boolean getOptionHiddenNearby() {
        return isOn(option_hidden_nearby, false);
    }

    /**
     * With both fields missing, links read as allowed and invites as not rejected, since allowLink
     * defaults on and rejectLinkInvite defaults off.
     */
    public boolean getAllowLink() {
        return isOn(allowLink, true);
    }

    public boolean getRejectLinkInvite() {
        return isOn(rejectLinkInvite, false);
    }

    public boolean getOptionHiddenOnlineStatus() {
        return isOn(option_hidden_online_status, false);
    }

    public boolean getSwitchNotice() {
        return isOn(switch_notice, true);
    }

    public boolean getOptionMysteryMan() {
        return isOn(option_mystery_man, true);
    }

    public boolean getOptionHiddenGiveBeans() {
        return isOn(option_hidden_give_beans, false);
    }

    public boolean getOptionHiddenNearbyLive() {
        return isOn(option_hidden_nearby_live, false);
    }

    public boolean getOptionHiddenNearbyFeed() {
        return isOn(option_hidden_nearby_feed, false);
    }

    public boolean getOptionHiddenNearbyUser() {
        return isOn(option_hidden_nearby_user, false);
    }

    public boolean getOptionUseRecommend() {
        return isOn(option_use_recommend, true);
    }

    public boolean getOptionPengpengFollow() {
        return isOn(option_pengpeng_follow, false);
    }

    public boolean getOptionHiddenGetGold() {
        return isOn(option_hidden_get_gold, false);
    }

    public boolean getOptionHiddenGetValue() {
        return isOn(option_hidden_get_value, false);
    }

    /**
     * Backed by option_hidden_total_rank; reads as off when that field is missing.
     */
    public boolean getOptionHiddenTotalTank() {
        return isOn(option_hidden_total_rank, false);
    }

    public boolean getRejectSayHello() {
        return isOn(reject_say_hello, false);
    }
}
