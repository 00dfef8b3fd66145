package com.bralefen.base.monitor;

/**
 * Starts the runtime monitors (an outside APM SDK that this build does not carry).
 */
public final class MonitorManager {
    public static final MonitorManager INSTANCE = new MonitorManager();

    public void start() {
    }
}
