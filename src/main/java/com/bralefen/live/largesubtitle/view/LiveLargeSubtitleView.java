package com.bralefen.live.largesubtitle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The chat in large text: it takes in the screen's entrance, fly, comment and gradual views while
 * it shows; a tap asks to close it.
 */
public class LiveLargeSubtitleView extends LinearLayout {
    public interface LargeSubtitleListener {
        /** The host asked to close it. */
        void onLargeSubtitleClose();

        /** It closed: the views go back to their places. */
        void onLargeSubtitleClosed();
    }

    private LargeSubtitleListener listener;
    private boolean showing;
    private boolean fullMode;
    private int ownHeight = LayoutParams.WRAP_CONTENT;

    public LiveLargeSubtitleView(Context context) {
        this(context, null);
    }

    public LiveLargeSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onLargeSubtitleClose();
            }
        });
    }

    public void setLargeSubtitleListener(LargeSubtitleListener listener) {
        this.listener = listener;
    }

    /** Shown, or closed (its views are handed back). */
    public void setShowing(boolean showing) {
        boolean closed = this.showing && !showing;
        this.showing = showing;
        setVisibility(showing ? VISIBLE : GONE);
        if (closed) {
            removeAllViews();
            if (listener != null) {
                listener.onLargeSubtitleClosed();
            }
        }
    }

    /** Full mode fills the screen; otherwise it keeps its own height. */
    public void setFullMode(boolean fullMode) {
        this.fullMode = fullMode;
        if (!fullMode) {
            removeAllViews();
        }
        refresh();
    }

    public void addTuhaoEnterView(View view) {
        addView(view);
    }

    public void addFlyView(View view) {
        addView(view);
    }

    public void addCommentView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void addGradualLayout(View view) {
        addView(view);
    }

    /** Lays it out again (after its views or mode changed). */
    public void refresh() {
        if (getLayoutParams() != null) {
            if (fullMode && getLayoutParams().height != LayoutParams.MATCH_PARENT) {
                ownHeight = getLayoutParams().height;
            }
            getLayoutParams().height = fullMode ? LayoutParams.MATCH_PARENT : ownHeight;
        }
        requestLayout();
    }
}
