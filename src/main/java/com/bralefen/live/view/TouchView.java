package com.bralefen.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A see-through layer over the camera preview that hands each tap to its callback (tap to focus). */
public class TouchView extends View {
    /** Told of a tap. */
    public interface TouchCallback {
        void onTouch(MotionEvent event);
    }

    private TouchCallback touchCallback;

    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchCallback(TouchCallback callback) {
        touchCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (touchCallback != null) {
                touchCallback.onTouch(event);
            }
            performClick();
        }
        return touchCallback != null;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
