package com.bralefen.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts from a text or a string resource, short unless asked for long.
 */
public class ToastUtils {
    public static void showToast(Context context, String message) {
        showToast(context, message, false);
    }

    public static void showToast(Context context, String message, boolean longDuration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** The app's own toast: the message, long or short. */
    public static void showCustomToast(Context context, String message, boolean longDuration) {
        showToast(context, message, longDuration);
    }

    /** A toast, long or short, in the middle of the screen or at its usual place. */
    public static void showToastWithOptions(Context context, String message, boolean longDuration, boolean center) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
