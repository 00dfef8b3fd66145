/*
 * Null-safe static lookups that turn the noble and equipment ids carried on user beans into
 * answers from NobilityManager and LaShouBaseManager. A missing bean or missing nested field gives
 * false, an empty name or a null bitmap rather than an exception.
 */
package com.bralefen.bean;

import android.graphics.Bitmap;

import com.bralefen.bean.equipments.EquipmentsBean;
import com.bralefen.bean.equipments.activity.ActivityItemBean;
import com.bralefen.lashou.LaShouBaseManager;
import com.bralefen.lashou.nobilityconfiguration.NobilityManager;

public class AuthorBeanHelper {

    /**
     * 判断是否有贵族
     */
    public static boolean hasNoble(AuchorBean authorBean) {
        if (authorBean != null && authorBean.noble != null) {
            final String nobleId = authorBean.noble.id;
            // A noble id that NobilityManager has no entry for counts as no noble, even when the
            // bean carries one.
            if (NobilityManager.getInstance().findNobility(nobleId) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断贵族信息是否可见
     */
    public static boolean isNobleVisible(AuchorBean authorBean){
        if (authorBean != null && authorBean.noble != null) {
            String nobleId = authorBean.noble.id;
            return NobilityManager.getInstance().isNobilityVisible(nobleId);
        }
        return false;
    }

    /**
     * 获取贵族名称
     */
    public static String getNobleName(AuchorBean authorBean) {
        String nobleName = "";
        if (authorBean != null && authorBean.noble != null) {
            final String nobleId = authorBean.noble.id;
            // Mystery mode returns a fixed display label, and the noble id is not looked up at
            // all.
            if (authorBean.noble.mystery_online) {
                nobleName = "闪亮登场";
            } else {
                nobleName = NobilityManager.getInstance().getNobilityName(nobleId);
            }
        }
        return nobleName;
    }

    /**
     * 获取边框
     */
    public static Bitmap getBorderBitmap(EquipmentsBean equipmentsBean) {
        Bitmap bm = null;
        if (equipmentsBean != null && equipmentsBean.activity != null) {
            ActivityItemBean border = equipmentsBean.activity.border;
            if (border != null) {
                String borderId = border.id;
                // Null when any link from equipmentsBean to the border is missing, otherwise
                // whatever the manager returns for that id.
                bm = LaShouBaseManager.getInstance().getBorderBitmap(borderId);
            }
        }
        return bm;
    }

    /**
     * 获取勋章
     */
    public static Bitmap getMedalBitmap(EquipmentsBean equipmentsBean) {
        Bitmap bm = null;
        if (equipmentsBean != null && equipmentsBean.activity != null) {
            ActivityItemBean medal = equipmentsBean.activity.medal;
            if (medal != null) {
                String medalId = medal.id;
                bm = LaShouBaseManager.getInstance().getMedalBitmap(medalId);
            }
        }
        return bm;
    }

    /**
     * 获取语音勋章，没有时取普通勋章
     */
    public static Bitmap getMedalVoiceBitmap(EquipmentsBean equipmentsBean) {
        if (equipmentsBean != null && equipmentsBean.activity != null) {
            ActivityItemBean medal_voice = equipmentsBean.activity.medal_voice;
            // The fallback to the ordinary medal runs only when medal_voice is absent; a present
            // medal_voice whose id the manager cannot resolve returns that result without falling
            // back. Both ids go through the same getMedalBitmap lookup.
            if (medal_voice != null) {
                String medalVoiceId = medal_voice.id;
                return LaShouBaseManager.getInstance().getMedalBitmap(medalVoiceId);
            }
        }
        return getMedalBitmap(equipmentsBean);
    }

}
