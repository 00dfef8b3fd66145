// Stand-in for Booster's ShadowThread (build-time instrumentation): it names the thread.
package com.didiglobal.booster.instrument;

public class ShadowThread extends Thread {
    /** A thread running runnable, named name (prefix marks the class that made it). */
    public ShadowThread(Runnable runnable, String name, String prefix) {
        super(runnable, name);
    }

    public static Thread setThreadName(Thread thread, String name) {
        thread.setName(name);
        return thread;
    }

    /** The thread name Booster gives: the name asked for (its prefix is only a marker). */
    public static String makeThreadName(String name, String prefix) {
        return name;
    }

    /** A thread running runnable, named prefix (the class that made it). */
    public ShadowThread(Runnable runnable, String prefix) {
        super(runnable, prefix);
    }
}
