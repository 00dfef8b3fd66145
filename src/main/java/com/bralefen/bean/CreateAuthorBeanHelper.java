/*
 * Builds AuchorBean instances either as partial copies of an existing bean or from the signed-in
 * user's stored profile. The copies assign fields one by one, so object fields such as
 * verifiedinfo and medal are shared with the source bean rather than duplicated. createCurrentUser
 * fills a bean from UserUtilsLite and UserUtils, adds a tuhao medal and noble data when stored,
 * and can swap in the mystery skin identity.
 */
package com.bralefen.bean;

import android.text.TextUtils;

import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;

import java.util.ArrayList;

/**
 * 创建AuchorBean的工具类
 */
public class CreateAuthorBeanHelper {
    /**
     * 包含[uid,nickname,avatar,level,exp,followed,verifiedInfo,errmsg,signature,vs_status,verified]
     */
    public static AuchorBean copyBasicInfo(AuchorBean bean) {
        // bean must be non-null; later changes made through a shared object field show up in both
        // beans.
        AuchorBean newBean = new AuchorBean() ;
        newBean.uid = bean.uid;
        newBean.nickname = bean.nickname;
        newBean.avatar = bean.avatar;
        newBean.level = bean.level;
        newBean.exp = bean.exp;
        newBean.followed = bean.followed;
        newBean.verifiedinfo = bean.verifiedinfo;
        newBean.errmsg = bean.errmsg;
        newBean.signature = bean.signature;
        newBean.vs_status = bean.vs_status;
        newBean.verified = bean.verified;
        return newBean;
    }

    /**
     * uid,gender,nickname,avatar,birthday,avatar_l,level,exp,medal,followed,location,verifiedinfo,signature,vs_status,verified
     */
    public static AuchorBean copyFullInfo(AuchorBean bean) {
        // Unlike copyBasicInfo, this copy does not carry errmsg.
        AuchorBean newBean = new AuchorBean() ;
        newBean.uid = bean.uid;
        newBean.gender = bean.gender;
        newBean.nickname = bean.nickname;
        newBean.avatar = bean.avatar;
        newBean.birthday = bean.birthday;
        newBean.avatar_l = bean.avatar_l;
        newBean.level = bean.level;
        newBean.exp = bean.exp;
        newBean.medal = bean.medal;
        newBean.followed = bean.followed;
        newBean.location = bean.location;
        newBean.verifiedinfo =bean. verifiedinfo;
        newBean.signature =bean. signature;
        newBean.vs_status = bean.vs_status;
        newBean.verified = bean.verified;
        return newBean;
    }

    /**
     * 新建内存数据AuchorBean
     */
    public static AuchorBean createCurrentUser(boolean fetchMysteryProfile) {
        AuchorBean author = new AuchorBean();
        boolean isLogin = UserUtilsLite.isLogin();
        // A logged-out call still returns a non-null bean, left with the defaults of a new
        // AuchorBean.
        if (!isLogin) return author;
        author.uid = UserUtilsLite.getUserId();
        author.fake_uid = UserUtilsLite.getFakeUid();
        author.display_uid = UserUtilsLite.getDisplayUid();
        author.avatar = UserUtilsLite.getAvatar();
        author.avatar_m = UserUtilsLite.getAvatarM();
        author.avatar_l = UserUtilsLite.getAvatarL();
        author.nickname = UserUtilsLite.getNickname();

        ///自己的资料认证信息
        author.signature = UserUtilsLite.getSignature();
        author.astro =UserUtilsLite. getAstro();
        author.gender = UserUtilsLite.getGender();
        author.location = UserUtilsLite.getLocation();
        author.exp = UserUtilsLite.getExp();
        author.level = UserUtilsLite.getLevel();
        author.newbiew = UserUtilsLite.isNewbie();
        author.verified =UserUtilsLite.isVerified();
        // A fresh VerifiedBean is built here, so the mystery step below can blank realname without
        // touching any other bean.
        author.verifiedinfo = new VerifiedBean();
        author.verifiedinfo.type = UserUtilsLite.getVerifiedType();
        author.verifiedinfo.realname = UserUtilsLite.getVerifiedRealname();
        author.verifiedinfo.credentials = UserUtilsLite.getVerifiedCredentials();
        author.verifiedinfo.official = UserUtilsLite.getOfficial();

        author.equipments = UserUtils.loadEquipments();
        author.vip_club = UserUtils.loadVipClub();

        author.hidden_privilege = UserUtils.loadHiddenPrivilege();
        author.vehicle_enable = true;

        int tuhaoMedal = UserUtils.getTuhaoMedal();
        // Only a positive stored value yields a medal: for example, 3 becomes a single-entry list
        // with kind tuhao and medal "3". Zero or less leaves medal as the new bean had it.
        if(tuhaoMedal > 0){
            ArrayList<MedalBean> loadMedal = new ArrayList<MedalBean>();
            MedalBean medalBean = new MedalBean();
            medalBean.kind = "tuhao";
            medalBean.medal = String.valueOf(tuhaoMedal);
            loadMedal.add(medalBean);
            author.medal = loadMedal;
        }

        // 贵族
        String nobleId = UserUtils.getNobleId();

        // Noble data is attached only when a non-empty noble id is stored; otherwise author.noble
        // is not set here.
        if (!TextUtils.isEmpty(nobleId)) {
            NobleBean nobleBean = new NobleBean();
            nobleBean.id = UserUtils.getNobleId();
            nobleBean.mystery_online= UserUtils.getOptionMysteryMan();
            nobleBean.mystery_id = UserUtils.getMysteryId();
            nobleBean.privileges = UserUtils.loadPrivileges();
            nobleBean.options = UserUtils.loadOptions();
            MysterySkinBean mysterySkinBean  = UserUtils.loadMysterySkin();

            nobleBean.high_mystery_man_skin_info = mysterySkinBean;

            author.noble = nobleBean;

            // The bean takes the skin's avatar_m and nick_name only when the caller asks for it
            // and mystery mode is on. Realname is blanked and medal replaced with an empty list
            // even without a skin, and because this runs after the tuhao step, that medal is
            // dropped too.
            if (fetchMysteryProfile && nobleBean.mystery_online) {
                //临时改下头像昵称信息
                if (mysterySkinBean != null) {
                    //临时改下头像昵称信息
                    author.avatar = mysterySkinBean.avatar_m;
                    author.nickname = mysterySkinBean.nick_name;
                }
                //去掉当前隐身的实名认证和勋章

                author.verifiedinfo.realname = "";
                author.medal = new ArrayList<MedalBean>();
            }
        }
        return author;
    }
}
