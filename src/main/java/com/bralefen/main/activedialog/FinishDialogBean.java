package com.bralefen.main.activedialog;

/** Posted on the app's bus when the live room is left: whether the home's pending dialogs may show now. */
public class FinishDialogBean {
    public boolean finish;

    public FinishDialogBean(boolean finish) {
        this.finish = finish;
    }
}
