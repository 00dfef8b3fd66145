package com.bralefen.mytask.view;

/** The task panel's reward content: who hears that its result dialog was closed. */
public class TaskLevelContentView {
    /** Hears that a reward's result dialog was closed. */
    public interface OnResultDialogDismiss {
        void onDismiss();
    }
}
