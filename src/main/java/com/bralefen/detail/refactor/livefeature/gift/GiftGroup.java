package com.bralefen.detail.refactor.livefeature.gift;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralefen.bean.chat.ChatGift;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.giftnew.repeatgift.RepeatGiftEffectManager;
import com.bralefen.user.UserUtilsLite;

/**
 * The room's gifts as they arrive: each send shows on the left gift bars (LeftGiftAnimView, added
 * to the room's container), and a gift with an effect (not one of a combo's repeats) queues on
 * the big-gift wrapper. The bars and effects hide with the overlay and move up with the keyboard.
 */
public class GiftGroup {
    private final ViewGroup container;
    private final LeftGiftAnimView leftGiftAnimView;
    private final BigGiftWrapper bigGiftWrapper = new BigGiftWrapper();
    private boolean giftVisible = true;
    private boolean giftAnimVisible = true;

    public GiftGroup(boolean isHost, ViewGroup container, View voteSurface, LeftGiftAnimView.OnAnimItemClickListener listener) {
        this.container = container;
        leftGiftAnimView = new LeftGiftAnimView(container.getContext(), null);
        leftGiftAnimView.setOnAnimItemClickListener(listener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        container.addView(leftGiftAnimView, params);
    }

    public LeftGiftAnimView getLeftGiftAnimView() {
        return leftGiftAnimView;
    }

    public void setAnimCaptureCallback(AnimCaptureCallback callback) {
        bigGiftWrapper.setCaptureCallback(callback);
    }

    public void setBigGiftWrapperListener(BigGiftWrapper.BigGiftWrapperListener listener) {
        bigGiftWrapper.setListener(listener);
    }

    /** Shows a send: its bar, and its effect when it has one. */
    public void addGift(ChatGift gift) {
        if (gift == null || gift.mGiftBean == null) {
            return;
        }
        boolean onlyEffect = gift.mGiftBean.relativeInfo != null && gift.mGiftBean.relativeInfo.property != null
                && gift.mGiftBean.relativeInfo.property.is_only_effect == 1;
        String repeatId = gift.mGiftBean.relativeInfo != null ? gift.mGiftBean.relativeInfo.repeatId : null;
        int count = repeatId == null || repeatId.isEmpty() ? 1 : RepeatGiftEffectManager.getInstance().add(repeatId);
        if (!onlyEffect) {
            leftGiftAnimView.show(gift.mAuthorBean, gift.mGiftBean, count, repeatId);
        }
        boolean hasEffect = gift.mGiftBean.relativeInfo != null && (gift.mGiftBean.relativeInfo.isSupportEffectGift() || gift.mGiftBean.relativeInfo.virtualFight != null);
        if (hasEffect && count == 1) {
            boolean mine = gift.mAuthorBean != null && UserUtilsLite.getUserId().equals(gift.mAuthorBean.getUid());
            bigGiftWrapper.add(gift, mine);
        }
    }

    /** The gift whose effect is playing, or null. */
    public ChatGift getCurrentGift() {
        return bigGiftWrapper.getCurrent();
    }

    /** The left bars (the overlay's part of the gifts). */
    public void setGiftVisible(boolean visible) {
        giftVisible = visible;
        leftGiftAnimView.setVisibility(visible && giftAnimVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /** The bars in danmaku mode: off while danmaku covers the room. */
    public void setGiftAnimVisible(boolean visible) {
        giftAnimVisible = visible;
        setGiftVisible(giftVisible);
    }

    /** The bars' opacity (full screen shows them at 1, the small room at 0). */
    public void setEffectAlpha(float alpha) {
        leftGiftAnimView.setAlpha(alpha);
    }

    /** The keyboard opened (offset its height) or closed: the bars move above it. */
    public void onKeyboardChange(boolean visible, int offset) {
        leftGiftAnimView.setTranslationY(visible ? -offset : 0);
    }

    /** The room went to a small window: the effects wait, the bars go. */
    public void onMinimize() {
        bigGiftWrapper.pause();
        leftGiftAnimView.clear();
    }

    /** The room changed: bars and waiting effects go. */
    public void clearGifts() {
        leftGiftAnimView.clear();
        bigGiftWrapper.clear();
        bigGiftWrapper.resume();
    }

    public void release() {
        leftGiftAnimView.clear();
        bigGiftWrapper.release();
        container.removeView(leftGiftAnimView);
    }

    /** Out of portrait the bars show at full opacity over the video. */
    public void setPortraitMode(boolean portrait) {
        if (!portrait) {
            setEffectAlpha(1f);
        }
    }

    /** The room turned (portrait or not, an audio live, a landscape video split evenly, a link on): the bars leave any keyboard offset. */
    public void changeOrientation(boolean portrait, boolean audio, boolean landSplit, boolean link) {
        onKeyboardChange(false, 0);
    }
}
