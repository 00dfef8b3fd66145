package com.bralefen.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ruzuo.hj.R;

/**
 * The overlay's container: keeps its views clear of the screen's top and bottom offsets, hides
 * them while the screen is cleared, and turns a pinch into zoom steps for the camera.
 */
public class LiveContainerLayout extends RelativeLayout {
    public interface ZoomListener {
        /** A pinch: above 1 zooms in, otherwise out. */
        void onZoom(double rate);
    }

    private ZoomListener zoomListener;
    private boolean landscape;
    private int topOffset;
    private int bottomOffset;
    private final ScaleGestureDetector scaleDetector;
    private final java.util.List<View> hidden = new java.util.ArrayList<>();

    public LiveContainerLayout(Context context) {
        this(context, null);
    }

    public LiveContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (zoomListener != null) {
                    zoomListener.onZoom(detector.getScaleFactor());
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return event.getPointerCount() > 1 || super.onTouchEvent(event);
    }

    public void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setTopOffset(int offset) {
        topOffset = offset;
        refreshLayout();
    }

    public void setBottomOffset(int offset) {
        bottomOffset = offset;
        refreshLayout();
    }

    /** Applies the offsets (landscape keeps no bottom offset). */
    public void refreshLayout() {
        setPadding(getPaddingLeft(), topOffset, getPaddingRight(), landscape ? 0 : bottomOffset);
    }

    /** The screen is cleared: its shown views hide, but for the buttons the cleared screen leaves (back, close, record). */
    public void clearScreen() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (child.getVisibility() == View.VISIBLE && id != R.id.ro && id != R.id.rp && id != R.id.r1) {
                hidden.add(child);
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /** Back from a cleared screen: the views it hid show again. */
    public void clearState() {
        for (View child : hidden) {
            child.setVisibility(View.VISIBLE);
        }
        hidden.clear();
    }

    /** The live ended: back to its first state. */
    public void clear() {
        clearState();
    }
}
