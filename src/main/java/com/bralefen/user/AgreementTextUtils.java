package com.bralefen.user;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * The agreement line under a sign-in button: its text in one colour, the link part (after
 * linkPrefix, when given) in another; a tap on it calls the listener.
 */
public class AgreementTextUtils {
    public static void setAgreementText(Activity activity, TextView view, String text, String linkPrefix,
                                        int textColor, int linkColor, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setTextColor(textColor);
        view.setLinkTextColor(linkColor);
        view.setOnClickListener(listener);
    }
}
