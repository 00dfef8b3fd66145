package com.prinono.zego.lianmaipk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The link PK's background over the video halves: the PK's remaining time (then the punishment's),
 * a tip line, and taps on its left or right half for its listener.
 */
public class LianmaiPkBgView extends FrameLayout {
    private final TextView timeView;
    private final TextView tipView;
    private OnPkBgListener listener;
    private boolean watching;

    public LianmaiPkBgView(Context context) {
        this(context, null);
    }

    public LianmaiPkBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setVisibility(GONE);
    }

    /** Whether the view is on a watcher's screen (false on the broadcaster's). */
    public void setWatching(boolean watching) {
        this.watching = watching;
    }

    public boolean isWatching() {
        return watching;
    }

    public void setOnPkBgListener(OnPkBgListener listener) {
        this.listener = listener;
    }

    /** A PK started: the background shows. */
    public void refreshBg() {
        setVisibility(VISIBLE);
        refreshBackground();
    }

    /** Draws the background again (after the PK's layout changed). */
    public void refreshBackground() {
        setBackgroundColor(Color.argb(0x40, 0, 0, 0));
        requestLayout();
    }

    /** The PK's remaining time, in seconds. */
    public void updateTime(long time) {
        timeView.setText(String.format(Locale.US, "PK %02d:%02d", time / 60, time % 60));
    }

    /** The punishment's remaining time, in seconds. */
    public void updatePkTime(long time) {
        timeView.setText(String.format(Locale.US, "%02d:%02d", time / 60, time % 60));
    }

    public void showTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
    }

    /** The PK ended: the time and the tip go, the background stays until hidden. */
    public void stopPk() {
        timeView.setText("");
        tipView.setVisibility(GONE);
    }

    public void hide() {
        stopPk();
        setVisibility(GONE);
    }

    public void reset() {
        hide();
        setBackground(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || event.getActionMasked() != MotionEvent.ACTION_UP) {
            return listener != null || super.onTouchEvent(event);
        }
        if (event.getX() < getWidth() / 2f) {
            listener.a();
        } else {
            listener.b();
        }
        return true;
    }
}
