package com.bralefen.detail.fly;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * One track of fly comments: a line enters at the right edge, crosses the track in FLY_MS and
 * leaves at the left; the track is free again when it has gone.
 */
public class FlyView extends FrameLayout {
    static final long FLY_MS = 6000;

    private final FlyItemView text;
    private boolean anchorSide;
    private boolean busy;
    private ObjectAnimator flyAnim;

    public FlyView(Context context) {
        this(context, null);
    }

    public FlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new FlyItemView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setSingleLine(true);
        text.setBackgroundColor(0x99FF7A3D);
        text.setVisibility(INVISIBLE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether the track is on the anchor's own screen (true) or a viewer's (false). */
    public void setAnchorSide(boolean anchorSide) {
        this.anchorSide = anchorSide;
    }

    public boolean isBusy() {
        return busy;
    }

    /** Flies the line across the track; onEnd runs when it has left. */
    public void fly(CharSequence line, final Runnable onEnd) {
        busy = true;
        text.setText(line);
        text.setVisibility(VISIBLE);
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        text.measure(0, 0);
        ObjectAnimator anim = ObjectAnimator.ofFloat(text, "translationX", width, -text.getMeasuredWidth());
        anim.setDuration(FLY_MS);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                text.setVisibility(INVISIBLE);
                busy = false;
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        flyAnim = anim;
        anim.start();
    }

    public void stop() {
        if (flyAnim != null) {
            flyAnim.removeAllListeners();
            flyAnim.cancel();
            flyAnim = null;
        }
        text.animate().cancel();
        text.clearAnimation();
        text.setVisibility(INVISIBLE);
        busy = false;
    }

    /** Taps on the flying line go to listener. */
    public void setOnFlyItemClickListener(FlyItemView.OnFlyItemClickListener listener) {
        text.setOnClickListener(listener == null ? null : v -> listener.onFlyItemClick(text));
    }
}
