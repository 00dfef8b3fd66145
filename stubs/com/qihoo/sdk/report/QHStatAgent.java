// Stand-in for the QH statistics SDK, which no registry serves: it reports nothing.
package com.qihoo.sdk.report;

import android.content.Context;

public class QHStatAgent {
    public static void setUserId(Context context, String uid) {
    }

    /** The SDK's device id; without the SDK there is none. */
    public static String getM2(Context context) {
        return "";
    }
}
