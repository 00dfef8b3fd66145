package com.bralefen.views.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralefen.base.DragListener;

/**
 * The small floating window of a simulcast stream. The viewer drags it inside its parent, kept
 * clear of the border the window insets give; the drag listener hears the gesture so the pager
 * under it stays still.
 */
public class LiveSimuView extends FrameLayout {
    private DragListener dragListener;
    private DragBorderWindowInsets borderInsets;
    private float downX;
    private float downY;
    private float startX;
    private float startY;

    public LiveSimuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderInsets(DragBorderWindowInsets insets) {
        borderInsets = insets;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                if (dragListener != null) {
                    dragListener.onDragStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(startX + event.getRawX() - downX, startY + event.getRawY() - downY);
                if (dragListener != null) {
                    dragListener.onDragging();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        int top = com.bralefen.immerse.MarginWindowInsetsKt.getTopInset();
        float maxX = Math.max(0, parent.getWidth() - getWidth());
        float maxY = Math.max(top, parent.getHeight() - getHeight());
        setX(Math.max(0, Math.min(x, maxX)));
        setY(Math.max(top, Math.min(y, maxY)));
    }

    /** The room turned: the window is kept inside its parent's new bounds. */
    public void setPortraitMode(boolean portrait) {
        post(() -> moveTo(getX(), getY()));
    }

    private android.widget.TextView simuText;

    /** A private message arrived: the window shows its text. */
    public void showSimu(com.bralefen.push.bean.PushSimuBean bean) {
        showText(bean.mText);
    }

    /** The private content a viewer is sent after a while. */
    public void showPrivateContent(String content) {
        showText(content);
    }

    /** A group-funded show's progress. */
    public void showGongmu(com.bralefen.bean.chat.ChatGongmu gongmu) {
        showText(gongmu.text);
    }

    private void showText(String text) {
        if (simuText == null) {
            simuText = new android.widget.TextView(getContext());
            simuText.setTextColor(0xFFFFFFFF);
            addView(simuText);
        }
        simuText.setText(text);
        setVisibility(VISIBLE);
    }
}
