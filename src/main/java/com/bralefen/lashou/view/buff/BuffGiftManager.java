package com.bralefen.lashou.view.buff;

import android.app.Activity;
import android.view.View;

import com.bralefen.bean.chat.ChatGift;
import com.bralefen.detail.fly.FlyManager;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.gift.anim.EffectAnimCallback;

import java.lang.ref.WeakReference;

/**
 * The buff-gift badge of the live room (R.id.chz): shown in portrait once the room's effect
 * surface is ready, hidden in landscape.
 */
public class BuffGiftManager {
    private static final BuffGiftManager INSTANCE = new BuffGiftManager();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private View buffView;
    private boolean surfaceReady;
    private boolean landscape;

    public static BuffGiftManager getInstance() {
        return INSTANCE;
    }

    /** The room the badge belongs to. */
    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** The badge's view. */
    public void setBuffView(View view) {
        buffView = view;
        update();
    }

    /** The room's effect surface is ready: the badge may show. */
    public void onSurfaceReady() {
        surfaceReady = true;
        update();
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        update();
    }

    /** The room closed: the badge and the room are let go. */
    public void release() {
        if (buffView != null) {
            buffView.setVisibility(View.GONE);
        }
        buffView = null;
        surfaceReady = false;
        landscape = false;
        activity = new WeakReference<>(null);
        hidden = false;
        visible = true;
        cleared = false;
        pkHidden = false;
        landSplit = false;
        listener = null;
    }

    private void update() {
        Activity host = activity.get();
        if (buffView != null) {
            boolean show = surfaceReady && !landscape && !landSplit && !pkHidden && host != null && !host.isFinishing() && isShown();
            buffView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** A landscape video split evenly: the badge hides as in landscape. */
    public void setLandSplit(boolean landSplit) {
        this.landSplit = landSplit;
        update();
    }

    private boolean landSplit;

    /** What the room tells the buff and does for it (its members keep the names the room calls them by). */
    public interface OnBuffGiftListener {
        /** Whether buff effects are blocked now. */
        boolean a();

        /** Whether the room is busy (an effect plays). */
        boolean b();

        void c();

        /** The room's fly-comment manager. */
        FlyManager d();

        /** The buff's effect ended. */
        void e();

        /** Plays a buff's effect (portrait: the sender's picture). */
        void f(ChatBuffBean bean, String portrait, GiftEffectModel giftEffectModel, EffectAnimCallback animCallback);

        void g(String msg);

        void h(String gift);
    }

    private OnBuffGiftListener listener;
    private String uid;
    private boolean hidden;
    private boolean visible = true;
    private boolean cleared;

    public void setOnBuffGiftListener(OnBuffGiftListener listener) {
        this.listener = listener;
    }

    /** The host's uid. */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /** A send that buffs the price: it carries the buff's end time. */
    public boolean isBuffGift(ChatGift gift) {
        return gift != null && gift.buff_total_endtime > 0;
    }

    /** A buff gift came: the badge shows again (when visible is true). */
    public void showBuff(boolean visible) {
        cleared = false;
        setVisible(visible);
    }

    /** The room's settings hide the price buff. */
    public void setBuffHidden(boolean hidden) {
        this.hidden = hidden;
        update();
    }

    /** The screen was cleared (false) or shown again (true). */
    public void setVisible(boolean visible) {
        this.visible = visible;
        update();
    }

    /** The live paused: the badge goes until the next buff gift. */
    public void clear() {
        cleared = true;
        update();
    }

    private boolean isShown() {
        return !hidden && visible && !cleared;
    }

    /** A link PK hides the badge while it runs (hidden true), and gives it back after. */
    public void setPkHidden(boolean hidden) {
        this.pkHidden = hidden;
        update();
    }

    private boolean pkHidden;

    private com.prinono.zego.bean.HostSyncPullBean.BuffPrice buffPrice;
    private long buffPriceVersion;

    /** The host's buff price from the sync pull; a value older than the one kept is dropped. */
    public void updateBuffPrice(com.prinono.zego.bean.HostSyncPullBean.BuffPrice price, long version) {
        if (version < buffPriceVersion) {
            return;
        }
        buffPriceVersion = version;
        buffPrice = price;
    }
}
