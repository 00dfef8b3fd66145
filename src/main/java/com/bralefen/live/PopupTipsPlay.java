package com.bralefen.live;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ruzuo.hj.R;

/**
 * The room's tip bubbles over the bottom bar (an emperor's offer, a reminder to send a gift). One
 * bubble at a time; none while hidden (a paused room).
 */
public class PopupTipsPlay {
    private final Activity activity;
    private PopupWindow popup;
    private boolean hidden;
    private boolean giftSent;

    public PopupTipsPlay(Activity activity) {
        this.activity = activity;
    }

    /** Shows the emperor tip above the anchor view (level: the tip's kind, emperorLevel: the viewer's rank). */
    public void showEmperorTips(View root, View anchor, int emperorLevel, int level) {
        String text = activity.getString(R.string.h7_tips_emperor, emperorLevel);
        show(anchor, text);
    }

    /** A gift was sent (true) or the gift panel closed without one: no more gift reminder then. */
    public void onGiftSent(boolean sent) {
        giftSent |= sent;
        if (sent) {
            dismiss();
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            dismiss();
        }
    }

    /** Takes the bubble away for now. */
    public void hide() {
        dismiss();
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    public void release() {
        dismiss();
        giftSent = false;
    }

    private void show(View anchor, String text) {
        if (hidden || anchor == null || activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        dismiss();
        TextView tip = (TextView) LayoutInflater.from(activity).inflate(R.layout.h7_popup_tip, null);
        tip.setText(text);
        PopupWindow window = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        tip.setOnClickListener(v -> dismiss());
        tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        window.showAsDropDown(anchor, 0, -anchor.getHeight() - tip.getMeasuredHeight(), Gravity.START);
        popup = window;
    }

    /**
     * The gift reminder (none once a gift was sent, nor while the bar shows its own tip): above the
     * gift button, or above the more button when the gift sits in the more panel.
     */
    public void showGiftTips(View root, View moreButton, View giftContainer, boolean giftHidden, View giftButton, View barTip) {
        if (giftSent || (barTip != null && barTip.isShown())) {
            return;
        }
        View anchor = giftHidden ? moreButton : giftButton != null && giftButton.isShown() ? giftButton : giftContainer;
        show(anchor, activity.getString(R.string.v1_tips_gift));
    }

    /** The party room's tip above its stage. */
    public void showTaiTips(View root, View taiView) {
        show(taiView, activity.getString(R.string.v1_tips_tai));
    }
}
