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

    /** Drops the entrances waiting to play. */
    public void clearEnter() {
        if (mountsManager != null) {
            mountsManager.reset();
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
}
