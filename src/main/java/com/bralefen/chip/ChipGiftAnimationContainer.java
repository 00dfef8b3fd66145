package com.bralefen.chip;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the room for gift chips flying into the bottom bar's target (the gift button).
 * The flights pause with the room and are dropped when it is released.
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
