/*
 * showFocusAt stores the point and a flag, then invalidates so onDraw strokes a yellow square
 * around it. It also posts a runnable that clears the flag and redraws after SHOW_MS.
 */
package com.bralefen.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws the focus square where the anchor tapped, for a moment. */
public class FocusView extends View {
    /** How long the square stays. */
    public static final long SHOW_MS = 800;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float focusX, focusY;
    private boolean showing;
    private final Runnable hide = () -> {
        showing = false;
        invalidate();
    };

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
        // The stroke is 2 dp wide.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Shows the square centred on x, y. */
    public void showFocusAt(float x, float y) {
        focusX = x;
        focusY = y;
        showing = true;
        // Dropping the pending hide first makes the square last SHOW_MS from the latest tap; an
        // earlier tap's hide would otherwise clear it early.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showing) {
            // The square is 72 dp on a side; at density 3 it reaches 108 pixels each way from the
            // point.
            float half = 36 * getResources().getDisplayMetrics().density;
            canvas.drawRect(focusX - half, focusY - half, focusX + half, focusY + half, paint);
        }
    }
}
