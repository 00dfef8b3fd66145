// Stand-in for Booster's ShadowHandlerThread (build-time instrumentation): a plain HandlerThread of that name.
package com.didiglobal.booster.instrument;

import android.os.HandlerThread;

public class ShadowHandlerThread extends HandlerThread {
    public ShadowHandlerThread(String name, String prefix) {
        super(name);
    }
}
