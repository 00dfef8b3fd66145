package com.bralefen.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A constraint layout the user drags up and down inside its parent; it never goes above its top
 * border (the window's top inset plus an offset) nor below the parent's bottom.
 */
public class DragCustomConstraint extends ConstraintLayout {
    private int topBorder;
    private float lastY;

    public DragCustomConstraint(Context context) {
        super(context);
    }

    public DragCustomConstraint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopBorder(int topBorder) {
        this.topBorder = topBorder;
        moveTo(getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getRawY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            moveTo(getY() + event.getRawY() - lastY);
            lastY = event.getRawY();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float y) {
        float bottom = getParent() instanceof View ? ((View) getParent()).getHeight() - getHeight() : y;
        setY(Math.max(topBorder, Math.min(y, Math.max(topBorder, bottom))));
    }
}
