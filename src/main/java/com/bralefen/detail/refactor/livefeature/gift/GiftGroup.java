package com.bralefen.detail.refactor.livefeature.gift;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralefen.bean.chat.ChatGift;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.gift.view.GiftBroadAnimAware;
import com.bralefen.gift.view.GiftBroadcastListener;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.giftnew.repeatgift.RepeatGiftEffectManager;
import com.bralefen.user.UserUtilsLite;

import java.util.HashSet;
import java.util.Set;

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
    private final View voteSurface;

    public GiftGroup(boolean isHost, ViewGroup container, View voteSurface, LeftGiftAnimView.OnAnimItemClickListener listener) {
        this.container = container;
        this.voteSurface = voteSurface;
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
        wrapperListener = listener;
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
        int sent = gift.mGiftBean.relativeInfo != null && gift.mGiftBean.relativeInfo.repeatNum > 0 ? gift.mGiftBean.relativeInfo.repeatNum : 1;
        int count = repeatId == null || repeatId.isEmpty() ? sent : RepeatGiftEffectManager.getInstance().add(repeatId, sent);
        if (!onlyEffect) {
            leftGiftAnimView.show(gift.mAuthorBean, gift.mGiftBean, count, repeatId);
        }
        giftCount++;
        boolean hasEffect = gift.mGiftBean.relativeInfo != null && (gift.mGiftBean.relativeInfo.isSupportEffectGift() || gift.mGiftBean.relativeInfo.virtualFight != null);
        if (hasEffect && count == sent) {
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
        keyboardOffset = visible ? offset : 0;
        leftGiftAnimView.setTranslationY(offsetY - keyboardOffset);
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

    private BigGiftWrapper.BigGiftWrapperListener wrapperListener;
    private GiftBroadAnimAware broadAnimAware;
    private GiftBroadcastListener broadcastListener;
    private final Set<String> senders = new HashSet<>();
    private int giftCount;
    private int offsetY;
    private int keyboardOffset;
    private boolean host;
    private boolean showBroadcast;
    private boolean anchorMode;

    /** The penalty a gift starts or ends, or null. */
    public static GiftPenalty getPenalty(ChatGift gift) {
        return gift != null && gift.mGiftBean != null && gift.mGiftBean.relativeInfo != null ? gift.mGiftBean.relativeInfo.penalty : null;
    }

    /** Whether uid is the one the gift's penalty falls on. */
    public static boolean isPenaltyTarget(ChatGift gift, String uid) {
        GiftPenalty penalty = getPenalty(gift);
        return penalty != null && uid != null && uid.equals(penalty.target);
    }

    /** Whether the gift is not for this room's overlay, by the filter set (GiftUtil's default: a send to someone other than uid). */
    public boolean filterGift(ChatGift gift, String uid) {
        return filter.test(gift, uid);
    }

    /** Whether the gift is its sender's first in this live (the sender is remembered). */
    public boolean isFirstGift(ChatGift gift) {
        return gift != null && gift.mAuthorBean != null && senders.add(String.valueOf(gift.mAuthorBean.getUid()));
    }

    /** How many gifts the group has shown. */
    public int getGiftCount() {
        return giftCount;
    }

    public void setBroadAnimAware(GiftBroadAnimAware aware) {
        broadAnimAware = aware;
    }

    /** The group is the host's (the broadcast overlay). */
    public void setHost(boolean host) {
        this.host = host;
    }

    /** Whether gifts' broadcast animations are shown. */
    public void setShowBroadcast(boolean show) {
        showBroadcast = show;
    }

    public void setGiftBroadcastListener(GiftBroadcastListener listener) {
        broadcastListener = listener;
    }

    /** The room turned (landscape or not, an audio live, a landscape split, a link on). */
    public void updateLayout(boolean landscape, boolean audio, boolean landSplit, boolean link) {
        setPortraitMode(!landscape);
        changeOrientation(!landscape, audio, landSplit, link);
    }

    /** Big effects wait while hidden and go on once shown. */
    public void setGiftEffectVisible(boolean visible) {
        if (visible) {
            bigGiftWrapper.resume();
        } else {
            bigGiftWrapper.pause();
        }
    }

    /** The bars and (effectsVisible) the big effects show or hide with the screen. */
    public void setGiftAreaVisible(boolean visible, boolean effectsVisible) {
        setGiftVisible(visible);
        setGiftEffectVisible(effectsVisible);
    }

    /** The bars shown so far go. */
    public void hidePanel() {
        leftGiftAnimView.clear();
    }

    /** The comment bar covers the bars: they hide while it shows. */
    public void onCommentBarShown() {
        setGiftAnimVisible(false);
    }

    public void onCommentBarHidden() {
        setGiftAnimVisible(true);
    }

    /** The host's camera is the front one (effects are drawn for a mirrored picture). */
    public void setAnchorMode(boolean frontCamera) {
        anchorMode = frontCamera;
    }

    /** Moves the bars by offsetY pixels (keeping any keyboard offset). */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        leftGiftAnimView.setTranslationY(offsetY - keyboardOffset);
    }

    /** Plays an effect for the whole room (a notice's effect) on the host's surface. */
    public void playRoomEffect(GiftEffectModel effect) {
        if (wrapperListener != null && effect != null) {
            wrapperListener.playGiftEffect(effect, new EffectAnimCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete() {
                }
            }, null, 0);
        }
    }

    /** The big effects wait (until shown again). */
    public void pause() {
        bigGiftWrapper.pause();
    }

    private java.util.function.BiPredicate<ChatGift, String> filter = GiftUtil.getDefaultFilter();

    /** Sets which gifts filterGift drops. */
    public void setFilter(java.util.function.BiPredicate<ChatGift, String> filter) {
        this.filter = filter;
    }

    /** A viewer's comment is drawn on the room's vote surface. */
    public void showComment(String text) {
        if (voteSurface instanceof com.bralefen.views.VoteSurface) {
            ((com.bralefen.views.VoteSurface) voteSurface).drawComment(text);
        }
    }
}
