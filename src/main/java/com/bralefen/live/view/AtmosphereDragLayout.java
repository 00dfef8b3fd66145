/*
 * Builds a horizontal row of five text buttons, one per Action, and lets the whole row be dragged
 * by moving its translation. A press stays with the buttons until the finger has gone more than 16
 * pixels from where it went down; then onInterceptTouchEvent takes the gesture and onTouchEvent
 * moves the row by each step of the finger. A click reports that button's Action to the listener,
 * and reset() undoes any dragging.
 */
package com.bralefen.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

/** The host's atmosphere sounds panel (kiss, cheer, awkward, laugh, close); it can be dragged about. */
public class AtmosphereDragLayout extends LinearLayout {
    /**
     * Button i reports Action.values()[i], so these constants must keep the same order as TITLES,
     * and a title with no constant at its index would make values()[i] throw.
     */
    public enum Action { KISS, CHEER, AWKWARD, LAUGH, CLOSE }

    public interface OnDragActionListener {
        void onAction(Action action);
    }

    private static final int[] TITLES = {R.string.lf2_atm_kiss, R.string.lf2_atm_cheer, R.string.lf2_atm_awkward, R.string.lf2_atm_laugh, R.string.lf2_atm_close};
    private OnDragActionListener listener;
    /**
     * Raw screen coordinates of the last point seen; onTouchEvent moves them forward on each move,
     * so only the step since the previous event is added.
     */
    private float downX, downY;
    private boolean dragging;

    public AtmosphereDragLayout(Context context) {
        this(context, null);
    }

    public AtmosphereDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            TextView button = new TextView(context);
            button.setText(TITLES[i]);
            button.setPadding(16, 8, 16, 8);
            Action action = Action.values()[i];
            button.setOnClickListener(v -> {
                if (listener != null) listener.onAction(action);
            });
            addView(button);
        }
    }

    public void setOnDragActionListener(OnDragActionListener listener) {
        this.listener = listener;
    }

    /** Back where it was laid out. */
    public void reset() {
        setTranslationX(0);
        setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Measured in pixels: a finger 10 right and 13 down gives a distance of about 16.4, so
            // dragging starts.
            dragging = Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) > 16;
        }
        // Returning true takes the gesture from the button under the finger, and the rest of it
        // comes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Example: translation 40, downX 200, raw x now 215 gives a translation of 55, and
            // downX becomes 215.
            setTranslationX(getTranslationX() + ev.getRawX() - downX);
            setTranslationY(getTranslationY() + ev.getRawY() - downY);
            downX = ev.getRawX();
            downY = ev.getRawY();
        }
        // A press on the row's background, outside any button, lands here directly, so it drags at
        // once without the 16-pixel threshold.
        return true;
    }
}
