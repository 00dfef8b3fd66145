/*
 * Draws a circle with a pie wedge over it whose sweep is progress divided by maxProgress of a full
 * turn, starting at twelve o'clock. setProgress stores the value and redraws, and startProgress
 * animates progress up to maxProgress, each frame going through setProgress. The colors and the
 * wedge's paint style live on the two paints and apply at the next draw.
 */
package com.bralefen.virtuallive.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress: a circle, and a pie of the progress over it, running from its progress to its
 * maximum once started.
 */
public class VirtualLiveCircleProgress extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxProgress = 1f;
    private float progress;

    public VirtualLiveCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
    }

    public void setPaintStyle(Paint.Style style) {
        progressPaint.setStyle(style);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** Runs the progress to its maximum in three seconds. */
    public void startProgress() {
        // The animation starts from the current progress, so if it is already halfway, only the
        // remaining half runs, still over the full three seconds.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, maxProgress);
        animator.setDuration(3000);
        animator.addUpdateListener(a -> setProgress((float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side, so the circle fits and stays centered; a 200 by 120
        // view gives r 60 around (100, 60).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circlePaint);
        // Starting at -90 degrees puts the wedge's start at the top, and useCenter true fills a
        // wedge rather than an arc; progress 0.25 of max 1 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r,
                -90, 360 * progress / maxProgress, true, progressPaint);
    }
}
