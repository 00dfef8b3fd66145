/*
 * Sets up a CustomDialogNew with the MV stop text and no cancel button, so OK is the one action
 * offered. The OK tap is passed on to the AutoStopListener.
 */
package com.bralefen.dialog.ktv;

import android.content.Context;

import com.bralefen.dialog.CustomDialogNew;

/** Tells the anchor the song's MV stops; OK stops it (the listener is told). */
public class DialogMVStopTips extends CustomDialogNew {
    /** Told when the MV is stopped. */
    public interface AutoStopListener {
        void onStop();
    }

    private AutoStopListener autoStopListener;

    public DialogMVStopTips(Context context) {
        super(context);
        setContent(context.getString(cn.ruzuo.hj.R.string.mv_stop_tips));
        setCancelVisible(false);
        setDismissListener(new DismissListener() {
            @Override
            public void Trigger(Object object) {
            }

            @Override
            public void onCLickOk() {
                // The listener is read at tap time, so it can be set after construction; with none
                // set, OK only closes the tip.
                if (autoStopListener != null) {
                    autoStopListener.onStop();
                }
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    public void setAutoStopListener(AutoStopListener listener) {
        autoStopListener = listener;
    }
}
