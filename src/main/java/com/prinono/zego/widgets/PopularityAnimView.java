package com.prinono.zego.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The room's popularity (heat): shows the current heat, counting up to a new value; the highest
 * heat the live reached is kept (read for the live's summary).
 */
public class PopularityAnimView extends FrameLayout {
    private final AppCompatTextView text;
    private long heat;
    private long highestHeat;
    private ValueAnimator animator;
    private boolean anchor;

    public PopularityAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new AppCompatTextView(context);
        addView(text);
    }

    public void setHeat(long current, long highest) {
        long from = heat;
        heat = current;
        highestHeat = Math.max(highest, current);
        if (animator != null) {
            animator.cancel();
        }
        if (from <= 0 || current <= from) {
            text.setText(label(current));
            return;
        }
        animator = ValueAnimator.ofFloat(from, current);
        animator.setDuration(600);
        animator.addUpdateListener(a -> text.setText(label(a.getAnimatedFraction() >= 1f ? heat : Math.round((float) a.getAnimatedValue()))));
        animator.start();
    }

    /** The current heat. */
    public long getHeat() {
        return heat;
    }

    public long getHighestHeat() {
        return highestHeat;
    }

    /** The view is on the anchor's own screen (it shows the same current heat). */
    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    private String label(long value) {
        return String.valueOf(value);
    }
}
