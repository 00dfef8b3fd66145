/*
 * Wraps a ChooseDanceEffectLayout in a dialog pinned to the bottom at full width and forwards the
 * callback to it. release clears the layout's callback before dismissing, so a download that
 * finishes later does not reach the screen.
 */
package com.bralefen.live.hd.danceeffect;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;

/** The portrait dance effect chooser, at the bottom. */
public class LiveDanceEffectDialog extends Dialog {
    private final ChooseDanceEffectLayout layout;

    public LiveDanceEffectDialog(Activity activity) {
        super(activity);
        layout = new ChooseDanceEffectLayout(activity);
        setContentView(layout);
        setCanceledOnTouchOutside(true);
        // getWindow can return null, and in that case the default placement stays.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setCallback(ChooseDanceEffectCallback callback) {
        layout.setCallback(callback);
    }

    public void release() {
        layout.release();
        dismiss();
    }
}
