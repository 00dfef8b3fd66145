package com.bralefen.bean;

import android.text.TextUtils;

import com.bralefen.bean.equipments.EquipmentsBean;
import com.bralefen.lashou.nobilityconfiguration.HiddenPrivilegeBean;

import java.util.ArrayList;

/**
 * A user's public profile as the server sends it and as UserUtils rebuilds it for the signed-in
 * user.
 */
public class AuchorBean implements java.io.Serializable {
    public String uid;
    public String display_uid;
    public String fake_uid;
    public String nickname;
    public String avatar;
    public String avatar_m;
    public String avatar_l;
    public String signature;
    public String gender;
    public String astro;
    public String birthday;
    public String location;
    public int level;
    public long exp;
    public boolean verified;
    public VerifiedBean verifiedinfo;
    public ArrayList<MedalBean> medal;
    public NobleBean noble;
    public EquipmentsBean equipments;
    public VoiceSignatureBean voiceSignature;
    public Tags tags;
    public VIPClubInfo vip_club;
    public HiddenPrivilegeBean hidden_privilege;
    public boolean vehicle_enable;
    public boolean newbiew;
    public int show_live_guide;
    public int charmlevel;
    public boolean is_modify_gender;
    public ScoreInfo score_info;
    /** School verification: 2 means verified. */
    public int vs_status;
    /** Whether the viewer follows this user. */
    public boolean isfaned;

    public String getUid() {
        return uid;
    }

    /** 0 when the user has no verification. */
    public int getVerifiedType() {
        return verifiedinfo != null ? verifiedinfo.type : 0;
    }

    /** The name to show: the verified real name, or the nickname when there is none. */
    public String getVerifiedName() {
        return verifiedinfo != null && !TextUtils.isEmpty(verifiedinfo.realname) ? verifiedinfo.realname : nickname;
    }

    /** The line to show under the name: the verified credentials, or the signature when there is no verification. */
    public String getVerifiedDes() {
        return verifiedinfo != null ? verifiedinfo.credentials : signature;
    }

    public boolean isOfficial() {
        return verifiedinfo != null && verifiedinfo.official;
    }

    /**
     * The level of the "tuhao" medal, 0 when the user has none or its level is not a number.
     */
    public int getTuHaoMedal() {
        if (medal != null) {
            for (MedalBean bean : medal) {
                if (bean != null && TextUtils.equals(bean.kind, "tuhao")) {
                    try {
                        return Integer.parseInt(bean.medal);
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    /** The large avatar. */
    public String getAvatarL() {
        return avatar_l;
    }

    /** Whether the viewer follows this user (the profile's answer). */
    public boolean followed;
    /** Whether the viewer gets a notice when this user goes live. */
    public boolean notice;
    /** Urls of the profile's picture wall. */
    public java.util.List<String> wall;
    /** The user is a noble hiding as a mystery person. */
    public boolean show_mystery_online;
    /** How many works the user published, as the server sends it. */
    public String works;
    /** Counts of the users this one follows, of their fans and of the praises they got. */
    public long follows;
    public long fans;
    public long praises;
    /** The live room the user broadcasts in now, 0 when not live. */
    public long living;
    /** The server's message about this user, where there is one. */
    public String errmsg;

    /** The level to show: the user's level. */
    public int getShowLevel() {
        return level;
    }

    public boolean isVIPClub() {
        return vip_club != null;
    }

    /**
     * Whether this noble is online in mystery (invisible) mode.
     */
    public boolean isMysteryOnline() {
        return noble != null && noble.mystery_online;
    }

    /** The knight (guard) badge shown by the user's name in the chat. */
    public String spanKnight;

    /** The middle-sized avatar. */
    public String getAvatarM() {
        return avatar_m;
    }

    /** On a link-mic seat: the title the room gives the member and the seat's position. */
    public String giftTitle;
    public int pos;
    /** The user's id as some answers name it (uid in others). */
    public String userid;
    /** An anchor's charm points and anchor level. */
    public long charmexp;
    public int authorlevel;
    /** How many users this user follows. */
    public int followings;
    /** What the user gave in the live (its audience list), and their rank by it. */
    public long contribute_score;
    public int rank;
    /** A tourist (not signed in). */
    public boolean isYouke;

    public String getDisplayUid() {
        return display_uid;
    }
    /** Just became a noble: the room greets the entry as a noble's once. */
    public boolean isNewNoble;

    /** Whether the user's mount (vehicle) shows when entering. */
    public boolean isMountEnterEquipmentEnable() {
        return vehicle_enable;
    }
}
