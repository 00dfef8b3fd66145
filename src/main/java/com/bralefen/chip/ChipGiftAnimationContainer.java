package com.bralefen.chip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the room where gift chips fly into the bottom bar's target (the gift button):
 * each chip view added moves from where it was placed to the target and is removed. The flights
 * pause with the room and are dropped when it is released.
 */
public class ChipGiftAnimationContainer extends FrameLayout {
    private View target;
    private final List<Animator> running = new ArrayList<>();

    public ChipGiftAnimationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetView(View target) {
        this.target = target;
    }

    /** Flies the chip (already placed in this layer) to the target, then removes it. */
    public void flyToTarget(final View chip) {
        if (target == null || chip.getParent() != this) {
            removeView(chip);
            return;
        }
        int[] to = new int[2];
        int[] self = new int[2];
        target.getLocationInWindow(to);
        getLocationInWindow(self);
        float x = to[0] - self[0] + (target.getWidth() - chip.getWidth()) / 2f;
        float y = to[1] - self[1] + (target.getHeight() - chip.getHeight()) / 2f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(chip, "x", x), ObjectAnimator.ofFloat(chip, "y", y),
                ObjectAnimator.ofFloat(chip, "alpha", 1f, 0.3f));
        set.setDuration(800);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animation);
                removeView(chip);
            }
        });
        running.add(set);
        set.start();
    }

    public void pause() {
        for (Animator animator : new ArrayList<>(running)) {
            animator.pause();
        }
    }

    public void resume() {
        for (Animator animator : new ArrayList<>(running)) {
            animator.resume();
        }
    }

    /** Ends every flight and removes the chips. */
    public void release() {
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        removeAllViews();
    }

    /** The room turned: the layer lays out again over it. */
    public void updateLayout() {
        requestLayout();
    }
}
