package com.bralefen.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bralefen.gift.MountsManager;
import com.bralefen.video_render.engine.TargetScreenSurface;

/**
 * The room's entrance area: mount entrances (the emperor's dragon first) play one after another
 * on the room's effect surface while it is enabled.
 */
public class TuhaoEnterView extends FrameLayout implements MountsManager.OnMountAnimListener {
    private MountsManager mountsManager;

    public TuhaoEnterView(Context context) {
        super(context);
    }

    public TuhaoEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The surface the entrances play on. */
    public void setRenderSurface(TargetScreenSurface surface) {
        if (mountsManager != null) {
            mountsManager.reset();
        }
        mountsManager = new MountsManager(surface, this);
    }

    /** Plays this mount's entrance (the emperor's dragon) before the other entrances. */
    public void showMount(String mountId) {
        if (mountsManager != null) {
            mountsManager.addEmperorDragonMount(mountId);
        }
    }

    /** Queues this mount's entrance after the emperor's dragons and the mounts before it. */
    public void addMount(String mountId) {
        if (mountsManager != null) {
            mountsManager.addMount(mountId);
        }
    }

    public void setEnterVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** While disabled, queued entrances wait; enabling plays the next one. */
    public void setEnterEnabled(boolean enabled) {
        if (mountsManager != null) {
            mountsManager.setEnabled(enabled);
            if (enabled) {
                mountsManager.showNext();
            }
        }
    }

    /** Drops the entrances waiting to play (and the entry banners). */
    public void clearEnter() {
        if (mountsManager != null) {
            mountsManager.reset();
        }
        entries.clear();
        if (banner != null) {
            banner.removeCallbacks(nextBannerRunnable);
            banner.setVisibility(GONE);
        }
    }

    /** The room closed: the entrances and the surface are let go. */
    public void release() {
        clearEnter();
        mountsManager = null;
    }

    @Override
    public void onAnimStart() {
    }

    @Override
    public void onAnimEnd() {
        if (mountsManager != null) {
            mountsManager.showNext();
        }
    }

    /** The room turned: the entrance area lays out again. */
    public void updateLayout() {
        requestLayout();
    }

    /** Hears a tap on an entrance: the user entering. */
    public interface TuhaoEnterClickListener {
        void onFlyViewItemClick(android.view.View view, com.bralefen.bean.AuchorBean bean);
    }

    private TuhaoEnterClickListener clickListener;

    public void setTuhaoEnterClickListener(TuhaoEnterClickListener listener) {
        clickListener = listener;
    }

    static final long BANNER_MS = 3000L;
    private final java.util.ArrayDeque<Object[]> entries = new java.util.ArrayDeque<>();
    private android.widget.TextView banner;
    private final Runnable nextBannerRunnable = this::nextBanner;

    /** A rich user (tuhao medal) entered: a banner with the name. */
    public void showTuhao(com.bralefen.bean.AuchorBean bean) {
        enqueue(bean, cn.ruzuo.hj.R.string.tuhao_enter_tuhao);
    }

    /** A new noble entered (self: the user's own entry, shown the same). */
    public void showNoble(com.bralefen.bean.AuchorBean bean, boolean self) {
        enqueue(bean, cn.ruzuo.hj.R.string.tuhao_enter_noble);
    }

    /** A newcomer entered (self: the user's own entry, shown the same). */
    public void showNewbie(com.bralefen.bean.AuchorBean bean, boolean self) {
        enqueue(bean, cn.ruzuo.hj.R.string.tuhao_enter_newbie);
    }

    /** Banners show one after another, BANNER_MS each; a tap on one tells the listener of its user. */
    private void enqueue(com.bralefen.bean.AuchorBean bean, int text) {
        if (bean == null) {
            return;
        }
        entries.add(new Object[]{bean, text});
        if (banner == null || banner.getVisibility() != VISIBLE) {
            nextBanner();
        }
    }

    private void nextBanner() {
        Object[] entry = entries.poll();
        if (banner == null) {
            banner = new android.widget.TextView(getContext());
            banner.setTextColor(0xffffffff);
            banner.setBackgroundColor(0x99000000);
            addView(banner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_VERTICAL));
        }
        if (entry == null) {
            banner.setVisibility(GONE);
            return;
        }
        com.bralefen.bean.AuchorBean user = (com.bralefen.bean.AuchorBean) entry[0];
        banner.setText(getContext().getString((Integer) entry[1], user.getVerifiedName()));
        banner.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onFlyViewItemClick(v, user);
        });
        banner.setVisibility(VISIBLE);
        banner.postDelayed(nextBannerRunnable, BANNER_MS);
    }
}
