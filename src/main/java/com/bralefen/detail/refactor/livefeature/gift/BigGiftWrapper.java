package com.bralefen.detail.refactor.livefeature.gift;

import com.bralefen.bean.chat.ChatGift;
import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.video_render.engine.TargetScreenSurface;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The room's big gift effects: gifts with an effect wait in a queue (the viewer's own first) and
 * play one at a time through the host (its listener), each once the previous one completes. While
 * the host can't show them (rotating, overlay hidden) or while paused, the queue waits.
 */
public class BigGiftWrapper {
    /** The host that plays the effects on its surface. */
    public interface BigGiftWrapperListener {
        TargetScreenSurface getTargetScreenSurface();

        /** Whether big effects can be shown now (the broadcaster's overlay always can). */
        default boolean canShowBigGift() {
            return true;
        }

        /** The effect surface became ready (the broadcaster's overlay has nothing to do then). */
        default void onSurfaceReady() {
        }

        void onGiftEffectStart(RenderGiftInfo item, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback);

        void onGiftEffectInsert(RenderGiftInfo item, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback);

        void onGiftEffectCapture(RenderGiftInfo item, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback);

        void playGiftEffect(GiftEffectModel model, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback, int from);

        /** Whether the screen's activity is gone (no effect starts then). */
        boolean isActivityDestroyed();
    }

    private final Deque<ChatGift> queue = new ArrayDeque<>();
    private final Deque<ChatGift> mineQueue = new ArrayDeque<>();
    private BigGiftWrapperListener listener;
    private AnimCaptureCallback captureCallback;
    private ChatGift current;
    private boolean paused;

    public void setListener(BigGiftWrapperListener listener) {
        this.listener = listener;
        playNext();
    }

    public void setCaptureCallback(AnimCaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }

    /** Queues a gift's effect; the viewer's own gifts go before the others'. */
    public void add(ChatGift gift, boolean mine) {
        if (mine) {
            mineQueue.addLast(gift);
        } else {
            queue.addLast(gift);
        }
        playNext();
    }

    /** The gift whose effect is playing, or null. */
    public ChatGift getCurrent() {
        return current;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        playNext();
    }

    /** Drops the queue; the playing effect ends as it will. */
    public void clear() {
        queue.clear();
        mineQueue.clear();
    }

    public void release() {
        queue.clear();
        mineQueue.clear();
        current = null;
        listener = null;
    }

    private void playNext() {
        if (current != null || paused || listener == null || (queue.isEmpty() && mineQueue.isEmpty()) || !listener.canShowBigGift() || listener.isActivityDestroyed()) {
            return;
        }
        final ChatGift gift = mineQueue.isEmpty() ? queue.poll() : mineQueue.poll();
        current = gift;
        EffectAnimCallback callback = new EffectAnimCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                if (current == gift) {
                    current = null;
                }
                playNext();
            }
        };
        // A virtual PK (guard) gift plays on the 3D layer, the others on the effect surface.
        if (gift.mGiftBean != null && gift.mGiftBean.relativeInfo != null && gift.mGiftBean.relativeInfo.virtualFight != null) {
            listener.onGiftEffectInsert(new RenderGiftInfo(gift), callback, captureCallback);
        } else {
            listener.onGiftEffectStart(new RenderGiftInfo(gift), callback, captureCallback);
        }
    }
}
