package com.bralefen.live;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ruzuo.hj.R;

/**
 * A tip over the host's tool entries ("Tap here for the live tools"): shown a moment after it is
 * asked for, at the first of its anchors on screen, when the listener allows it; it goes after a while.
 */
public class PopupTipsLive extends PopupWindow {
    static final long SHOW_DELAY_MS = 1000L;
    static final long SHOWN_MS = 3000L;

    public interface OnPopTipsLiveListener {
        boolean canShowTips();

        void onTipsShown();

        boolean canShowPopup();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPopTipsLiveListener listener;
    private boolean audioMode;
    private View[] anchors = new View[0];
    private final Runnable showTip = this::showNow;
    private final Runnable hideTip = this::dismiss;

    public PopupTipsLive(Activity activity) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        ((TextView) getContentView()).setText(R.string.h6_tips_tools);
        ((TextView) getContentView()).setBackgroundColor(Color.WHITE);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(OnPopTipsLiveListener listener) {
        this.listener = listener;
    }

    /** The views the tip may point at, first shown first; audio mode has no tools entry (the first). */
    public void setAnchors(boolean audioMode, View... anchors) {
        this.audioMode = audioMode;
        this.anchors = anchors;
    }

    public void show() {
        handler.removeCallbacks(showTip);
        handler.postDelayed(showTip, SHOW_DELAY_MS);
    }

    private void showNow() {
        if (isShowing() || activity == null || activity.isFinishing() || listener == null
                || !listener.canShowTips() || !listener.canShowPopup()) {
            return;
        }
        for (int i = audioMode ? 1 : 0; i < anchors.length; i++) {
            View anchor = anchors[i];
            if (anchor != null && anchor.isShown()) {
                getContentView().setVisibility(View.VISIBLE);
                showAsDropDown(anchor);
                listener.onTipsShown();
                handler.postDelayed(hideTip, SHOWN_MS);
                return;
            }
        }
    }

    /** Hides the tip shown (it stays open, unseen, until dismissed). */
    public void hide() {
        getContentView().setVisibility(View.INVISIBLE);
    }

    /** Drops a tip asked for and not shown yet. */
    public void cancelTips() {
        handler.removeCallbacks(showTip);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(hideTip);
        super.dismiss();
    }
}
