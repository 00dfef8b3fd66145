package com.bralefen.detail.refactor.livefeature.share;

import android.app.Activity;

import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.share.SharePopupMenu;

/** The watch room's share sheet, kept across shows: normal or close mode, portrait or landscape. */
public class WatchShareGroup {
    private SharePopupMenu menu;
    private boolean landscape;

    public void init(Activity activity) {
        menu = new SharePopupMenu(activity);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (menu != null) {
            menu.setLandscape(landscape);
        }
    }

    /** The screen turned: an open sheet is closed, the next one opens in the new orientation. */
    public void onOrientationChanged(boolean landscape) {
        dismiss();
        setLandscape(landscape);
    }

    public void setCloseMode(boolean closeMode) {
        if (menu != null) {
            menu.setCloseMode(closeMode);
        }
    }

    public void setLiveId(String liveId) {
        if (menu != null) {
            menu.setLiveId(liveId);
        }
    }

    public void show(SharePopupMenu.ShareDismissListener listener) {
        if (menu == null) {
            return;
        }
        menu.setShareDismissListener(listener);
        menu.show();
    }

    public void dismiss() {
        if (menu != null) {
            menu.dismiss();
        }
    }

    public void release() {
        dismiss();
        menu = null;
    }

    /**
     * The sheet in normal mode for the live (a red packet's share too: the live's link is what is
     * shared).
     */
    public void show(boolean isFollowed, String liveId, WorldRedPacketItemBean worldRedPacket, RenqiRedPacketInfo renqiRedPacket,
                     boolean fromRenqiRedPacket, SharePopupMenu.ShareDismissListener listener) {
        setCloseMode(false);
        setLiveId(liveId);
        show(listener);
    }
}
