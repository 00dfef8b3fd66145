// Stand-in for Booster's ShadowTimer (build-time instrumentation): a Timer whose thread carries the given name.
package com.didiglobal.booster.instrument;

import java.util.Timer;

public class ShadowTimer extends Timer {
    public ShadowTimer(String name) {
        super(name);
    }
}
