/*
 * Redraws on every setter, painting the full track first and then the done part over its left
 * side, both with the same corner radius.
 */
package com.bralefen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal progress bar: the track, and over it the part done (progress of max), squared or rounded. */
public class HorizonalProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean rounded;
    private int max = 100;
    private int progress;

    public HorizonalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFDDDDDD);
        progressPaint.setColor(0xFFFF4081);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rounded corners use half the height, which gives pill-shaped ends.
        float radius = rounded ? getHeight() / 2f : 0;
        // The one rect is reused: it is set to the full view for the track, then cut at the right
        // for the progress.
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Progress above max fills the whole width, and a max of zero or less draws none; width
        // 200, progress 30 and max 60 give a right edge of 100.
        rect.right = max > 0 ? getWidth() * Math.min(progress, max) / (float) max : 0;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
