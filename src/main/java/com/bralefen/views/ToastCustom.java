package com.bralefen.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/** A toast shown for a number of seconds (long from 3.5 s on), in the screen's middle when centered. */
public class ToastCustom {
    private final Toast toast;

    private ToastCustom(Toast toast) {
        this.toast = toast;
    }

    /** Null when there is no context or no text. */
    public static ToastCustom create(Context context, String text, double seconds, boolean centered) {
        if (context == null || TextUtils.isEmpty(text)) {
            return null;
        }
        Toast toast = Toast.makeText(context, text, seconds >= 3.5 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (centered) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return new ToastCustom(toast);
    }

    public void display() {
        toast.show();
    }
}
