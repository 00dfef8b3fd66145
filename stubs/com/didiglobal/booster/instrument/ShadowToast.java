// Stand-in for Booster's ShadowToast (build-time instrumentation of Toast): a plain Toast.
package com.didiglobal.booster.instrument;

import android.content.Context;
import android.widget.Toast;

public class ShadowToast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void show(Toast toast) {
        toast.show();
    }
}
