package com.bralefen.views.live;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bralefen.manager.PreferenceManagerLite;

/**
 * The tip beside the host's tools entry: the first time the host goes live it points at the tools
 * (the guide tip, shown once); a tap opens them.
 */
public class LiveTipsView extends AppCompatTextView {
    static final String GUIDE_SHOWN = "live_tools_guide_tip_shown";

    private OnLiveTipsListener listener;
    private boolean virtualLive;
    private boolean guideShowing;

    public LiveTipsView(Context context) {
        this(context, null);
    }

    public LiveTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setOnClickListener(v -> {
            hideTips();
            if (listener != null) {
                listener.onGuideTipClick();
            }
        });
    }

    public void setListener(OnLiveTipsListener listener) {
        this.listener = listener;
    }

    /** A virtual live shows no tips. */
    public void setVirtualLive(boolean virtualLive) {
        this.virtualLive = virtualLive;
    }

    /** Shows the guide tip if it is due and may show. */
    public void refresh() {
        if (virtualLive || guideShowing || listener == null || !listener.canShow()
                || PreferenceManagerLite.getBooleanPref(GUIDE_SHOWN, false)) {
            return;
        }
        PreferenceManagerLite.putBooleanPref(GUIDE_SHOWN, true);
        guideShowing = true;
        setText("Tap here for the live tools");
        setVisibility(VISIBLE);
        listener.adjustPosition();
        listener.onGuideTipChanged(true);
    }

    public void hideTips() {
        setVisibility(GONE);
        if (guideShowing) {
            guideShowing = false;
            if (listener != null) {
                listener.onGuideTipChanged(false);
            }
        }
    }

    /** The live screen is gone. */
    public void release() {
        hideTips();
        listener = null;
    }
}
