package com.bralefen.kmusic.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

/** A short note over the live screen offering to go back to the previous song (its button). */
public class JumpPreToast {
    static final long SHOW_MS = 3000L;

    /** Hears the button. */
    public interface ToastBtnClickListener {
        void onBtnClick();
    }

    private final LinearLayout view;
    private final Runnable hideRunnable = this::hide;

    public JumpPreToast(Activity activity, ToastBtnClickListener listener) {
        view = new LinearLayout(activity);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(0x99000000);
        TextView text = new TextView(activity);
        text.setText(R.string.jump_pre_toast_text);
        text.setTextColor(0xffffffff);
        view.addView(text);
        Button button = new Button(activity);
        button.setText(R.string.jump_pre_toast_btn);
        button.setOnClickListener(v -> {
            hide();
            if (listener != null) {
                listener.onBtnClick();
            }
        });
        view.addView(button);
    }

    /** Shows the note at the bottom of parent for a few seconds (again from the start when shown). */
    public void show(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        hide();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        parent.addView(view, lp);
        view.postDelayed(hideRunnable, SHOW_MS);
    }

    public void hide() {
        view.removeCallbacks(hideRunnable);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
