package com.bralefen.detail.refactor.livefeature.redpacket;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.chip.ChipGiftAnimationContainer;
import com.bralefen.detail.Comment.PackageManager;
import com.bralefen.lashou.view.ActivitySubscriptViewPager;
import com.prinono.zego.WatchSubscriptViewGroup;

/**
 * The red packets of the live room: where they show (the subscript pager and group, the
 * package panel, the chip gift area) and the countdown that ticks them.
 */
public class RedPacketGroup {

    /** Told what the viewer does with the room's red packets. */
    public interface OnRedPacketListener {
        void onWorldRedPacketClick(WorldRedPacketItemBean worldRedPacketItemBean);

        void onRedPacketRefresh();

        void onRedPacketShow();

        void onRedPacketHide();

        void onUserClick(AuchorBean user);

        void onRedPacketSelected(boolean isFromLeft, String redpacketid, WorldRedPacketItemBean bean, RenqiRedPacketInfo bean2, boolean hasLoved);
    }

    private final Handler countdown = new Handler(Looper.getMainLooper());
    private FragmentActivity activity;
    private ActivitySubscriptViewPager subscriptPager;
    private WatchSubscriptViewGroup subscriptGroup;
    private PackageManager packageManager;
    private ChipGiftAnimationContainer chipGiftContainer;

    /** The room's views the red packets show in. */
    public void init(FragmentActivity activity, ActivitySubscriptViewPager subscriptPager, WatchSubscriptViewGroup subscriptGroup,
                     PackageManager packageManager, ChipGiftAnimationContainer chipGiftContainer) {
        this.activity = activity;
        this.subscriptPager = subscriptPager;
        this.subscriptGroup = subscriptGroup;
        this.packageManager = packageManager;
        this.chipGiftContainer = chipGiftContainer;
    }

    /** The room went to the background: the countdown waits. */
    public void pause() {
        countdown.removeCallbacksAndMessages(null);
    }

    /** The room stops playing: the countdown stops. */
    public void stop() {
        countdown.removeCallbacksAndMessages(null);
    }

    /** The live ended: its red packets are gone. */
    public void onLiveEnd() {
        stop();
    }

    /** The room closed: the views are let go. */
    public void release() {
        stop();
        activity = null;
        subscriptPager = null;
        subscriptGroup = null;
        packageManager = null;
        chipGiftContainer = null;
    }

    /** Portrait or not: the package panel of the red packets lays out across or down. */
    public void setPortraitMode(boolean portrait) {
        if (packageManager != null) {
            packageManager.setHorizontal(!portrait);
        }
    }
}
