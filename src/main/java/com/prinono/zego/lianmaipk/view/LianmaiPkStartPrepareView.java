/*
 * Builds an overlay in code: a Lottie animation, a count-down view, and two text lines for the
 * sides and the score. It is added to a caller's root and driven by a main-thread Handler. init
 * must run first: before it, setPkInfo only stores the info and onPkProgress does nothing, while
 * startPrepare and onPkStateChanged return early. startPrepare ticks once a second from
 * PREPARE_SECONDS down to zero. It then hides the count-down and lets onPkStateChanged decide,
 * from the manager's isPkRunning, whether the overlay stays to show the score.
 */
package com.prinono.zego.lianmaipk.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;

import java.util.List;

/**
 * The overlay of a link PK's start: the sides of the PK, a count-down of PREPARE_SECONDS before it
 * starts (with its animation), and the PK's score while it runs.
 */
public class LianmaiPkStartPrepareView {
    public static final int PREPARE_SECONDS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LianmaiPkManager pkManager;
    private FrameLayout layout;
    private LianmaiPkCountDownView countDownView;
    private LottieAnimationView lottieAnimationView;
    private TextView sidesView;
    private TextView scoreView;
    private LinkPkGetPkInfoBean pkInfo;
    private int count;

    public void setLianmaiPkManager(LianmaiPkManager manager) {
        this.pkManager = manager;
    }

    /** Builds the overlay in root (hidden until a PK prepares). */
    public void init(Activity activity, ViewGroup root) {
        layout = new FrameLayout(activity);
        layout.setVisibility(View.GONE);
        lottieAnimationView = new LottieAnimationView(activity);
        // The children are added in drawing order: the animation underneath, the count-down over
        // it, then the texts at the top centre; -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        layout.addView(lottieAnimationView, new FrameLayout.LayoutParams(-1, -1));
        countDownView = new LianmaiPkCountDownView(activity);
        layout.addView(countDownView, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        sidesView = new TextView(activity);
        scoreView = new TextView(activity);
        sidesView.setTextColor(Color.WHITE);
        scoreView.setTextColor(Color.WHITE);
        texts.addView(sidesView);
        texts.addView(scoreView);
        layout.addView(texts, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        root.addView(layout, new ViewGroup.LayoutParams(-1, -1));
    }

    /** The PK's info: its sides are shown by name. */
    public void setPkInfo(LinkPkGetPkInfoBean info) {
        pkInfo = info;
        if (sidesView == null) {
            return;
        }
        StringBuilder sides = new StringBuilder();
        // Null info or a null context gives no list, so the sides text becomes empty.
        List<LinkPkGetPkInfoBean.ContextBean.PkinfoBean> list = info == null || info.getContext() == null ? null : info.getContext().getPkinfo();
        if (list != null) {
            for (LinkPkGetPkInfoBean.ContextBean.PkinfoBean side : list) {
                if (side != null) {
                    // Null entries are skipped, and a side without an anchor bean shows its uid.
                    // For example, sides A and B give "A VS B".
                    sides.append(sides.length() > 0 ? " VS " : "").append(side.getAuchorBean() != null ? side.getAuchorBean().nickname : side.getUid());
                }
            }
        }
        sidesView.setText(sides);
    }

    /** Shows the overlay and counts PREPARE_SECONDS down, then hides it. */
    public void startPrepare() {
        if (layout == null) {
            return;
        }
        // Drops the pending ticks of an earlier count-down, so a restart does not run two tick
        // chains at once.
        handler.removeCallbacksAndMessages(null);
        layout.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
        // Example: a count of 3 shows 3, then 2, then 1 a second apart, and one second later an
        // empty text at 0, so the count-down takes about three seconds.
        count = PREPARE_SECONDS;
        tick();
    }

    private void tick() {
        countDownView.setCount(count);
        // Hiding countDownView before the call is what lets onPkStateChanged get past its guard.
        if (count <= 0) {
            countDownView.setVisibility(View.GONE);
            lottieAnimationView.cancelAnimation();
            onPkStateChanged();
            return;
        }
        count--;
        handler.postDelayed(this::tick, 1000);
    }

    /** The score of the PK's left and right side. */
    public void onPkProgress(int leftScore, int rightScore) {
        if (scoreView != null) {
            scoreView.setText(leftScore + " : " + rightScore);
        }
    }

    /** The PK started or ended: the overlay stays only while the PK runs. */
    public void onPkStateChanged() {
        // State changes are ignored while the count-down shows, because tick calls this again once
        // the count-down ends.
        if (layout == null || countDownView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Without a manager, the PK counts as not running and the overlay hides.
        boolean running = pkManager != null && pkManager.isPkRunning();
        layout.setVisibility(running ? View.VISIBLE : View.GONE);
        if (!running) {
            // The old score is cleared so the next PK does not open with it.
            scoreView.setText("");
        }
    }

    /** Whether the count-down before the PK shows. */
    public boolean isShowing() {
        // True only during the count-down, not while the overlay shows just the score.
        return layout != null && layout.getVisibility() == View.VISIBLE && countDownView.getVisibility() == View.VISIBLE;
    }

    public LianmaiPkCountDownView getCountDownView() {
        return countDownView;
    }

    public LottieAnimationView getLottieAnimationView() {
        return lottieAnimationView;
    }
}
