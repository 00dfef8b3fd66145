package com.bralefen.dialog;

import android.content.Context;

/** A confirm dialog with a message, a confirm and a cancel button; both buttons close it. */
public class CustomDialogConfirm extends CustomDialogNew {
    public CustomDialogConfirm(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public void setConfirmText(String text) {
        setOkText(text);
    }
}
