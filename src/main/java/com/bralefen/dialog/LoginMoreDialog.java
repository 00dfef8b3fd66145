package com.bralefen.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog of further ways to sign in, over the sign-in screen; the screen dismisses it when
 * the sign-in ends.
 */
public class LoginMoreDialog extends Dialog {
    public LoginMoreDialog(Context context) {
        super(context);
    }
}
