package com.prinono.zego.lianmaipk.util;

import android.view.View;

import com.bralefen.bean.link.SlaveLink;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;

/** Helpers of the link PK: the overlay's views it hides while it runs, and its invite's terms. */
public class LianmaiPkUtil {
    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideBuffGift(BuffGiftManager manager) {
        if (manager != null) {
            manager.setPkHidden(true);
        }
    }

    public static void showBuffGift(BuffGiftManager manager) {
        if (manager != null) {
            manager.setPkHidden(false);
        }
    }

    /** A PK invite as a link: the inviting anchor (the push's player) and their live, with the PK's method. */
    public static SlaveLink convertPkInfo(LinkPkGetPkInfoBean bean) {
        if (bean == null) {
            return null;
        }
        SlaveLink link = new SlaveLink();
        LinkPkGetPkInfoBean.ContextBean.PkinfoBean side = bean.getSupportPkinfoBean(bean.getPlayer());
        if (side != null) {
            link.setGuest(side.getAuchorBean());
            link.setLiveid(side.getLiveid());
        } else {
            link.setLiveid(bean.getLiveid());
        }
        link.setPkMethod(String.valueOf(bean.getPkMethod()));
        return link;
    }
}
