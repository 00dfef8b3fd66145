package com.bralefen.childmode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import cn.ruzuo.hj.R;

/**
 * While child mode is on, the home carries a label that says so.
 */
public class ChildModeShow {
    private static WeakReference<TextView> label;

    public static void attach(Activity activity) {
        detach();
        if (!ChildModeDialogHelper.isChildModeOn()) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText(R.string.child_mode_on);
        view.setBackgroundColor(0xCC1E88E5);
        view.setTextColor(0xFFFFFFFF);
        view.setPadding(16, 8, 16, 8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        // called before the home sets its content: the label goes over it once it is set
        new Handler(Looper.getMainLooper()).post(() -> activity.addContentView(view, params));
        label = new WeakReference<>(view);
    }

    /** Takes the label off a home that is finishing; a newer home's label stays (the old home goes after the new one starts). */
    public static void detach() {
        TextView view = label == null ? null : label.get();
        if (view != null && ((Activity) view.getContext()).isFinishing() && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        label = null;
    }
}
