// Stand-in for Booster's ShadowThread (build-time instrumentation): it names the thread.
package com.didiglobal.booster.instrument;

public class ShadowThread {
    public static Thread setThreadName(Thread thread, String name) {
        thread.setName(name);
        return thread;
    }
}
