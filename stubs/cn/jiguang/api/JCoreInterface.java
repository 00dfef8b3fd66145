package cn.jiguang.api;

import android.content.Context;

/**
 * Stand-in for JiGuang's JCore SDK (not served by any registry): only the member the app calls.
 */
public class JCoreInterface {
    public static void setWakeEnable(Context context, boolean enable) {
    }
}
