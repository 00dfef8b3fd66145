// Stand-in for the Shumei risk-control SDK, which no registry serves: the app only starts it.
package com.shumei;

import android.content.Context;

public class ShumeiUtils {
    public static void init(Context context) {
    }
}
