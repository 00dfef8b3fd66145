// Stand-in for the LiveCloud host-in (link-mic) SDK's event hub: the engine's events go to each listener added.
package com.qihoo.livecloudrefactor.hostin.main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HostInCallback {
    private static final HostInCallback INSTANCE = new HostInCallback();
    private final List<HostInCallBackEvent> callbacks = new CopyOnWriteArrayList<>();

    public static HostInCallback getInstance() { return INSTANCE; }

    public void addCallBack(HostInCallBackEvent cb) { if (cb != null && !callbacks.contains(cb)) callbacks.add(cb); }

    public void removeCallBack(HostInCallBackEvent cb) { callbacks.remove(cb); }

    /** The listeners the engine reports to. */
    public List<HostInCallBackEvent> getCallBacks() { return callbacks; }
}
