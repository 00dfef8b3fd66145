package com.bralefen.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The bin a sticker is dragged onto to delete it: shown while one is dragged, larger while one is over it. */
public class LiveTrashView extends ImageView {
    private boolean initialized;
    private boolean horizontal;

    public LiveTrashView(Context context) {
        this(context, null);
    }

    public LiveTrashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden but laid out, so its place (getTrashRect) is known before it first shows.
        setVisibility(INVISIBLE);
    }

    /** Set up once for the screen's orientation. */
    public void init(boolean horizontal) {
        this.horizontal = horizontal;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    /** Where the bin is on the screen. */
    public Rect getTrashRect() {
        int[] at = new int[2];
        getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + getWidth(), at[1] + getHeight());
    }

    /** A sticker is over the bin (it is dropped there to delete it). */
    public void setActive(boolean active) {
        setScaleX(active ? 1.3f : 1f);
        setScaleY(active ? 1.3f : 1f);
    }

    public void setShow(boolean show) {
        setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
