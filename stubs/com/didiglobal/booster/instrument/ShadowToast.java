// Stand-in for Booster's ShadowToast (build-time instrumentation), under the shrunk names the app calls:
// b makes the toast (Toast.makeText), c shows it.
package com.didiglobal.booster.instrument;

import android.content.Context;
import android.widget.Toast;

public class ShadowToast {
    public static Toast b(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void c(Toast toast) {
        toast.show();
    }
}
