// Stand-in for the Shumei risk-control SDK's light entry, which no registry serves: the app only
// starts it.
package com.shumei;

import android.content.Context;

public class ShumeiUtilsLite {
    public static void init(Context context, boolean appListEnabled) {
    }
}
