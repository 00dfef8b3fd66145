package com.bralefen.virtualpreload.preload;

import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.utils.LivingLog;

/**
 * The virtual live's preload: it checks the stored versions of the goods and the preload
 * resources ("goodsversion", "preloadversion"); with both known the resources are ready, else
 * they are to be downloaded again.
 */
public class VirtualPreLoadStateMachine {
    public static final int STATE_IDLE = 0;
    public static final int STATE_CHECKING = 1;
    public static final int STATE_NEED_DOWNLOAD = 2;
    public static final int STATE_READY = 3;

    private static final VirtualPreLoadStateMachine INSTANCE = new VirtualPreLoadStateMachine();
    private int state = STATE_IDLE;

    public static VirtualPreLoadStateMachine getInstance() {
        return INSTANCE;
    }

    /** Starts over from the check. */
    public synchronized void restart() {
        state = STATE_CHECKING;
        boolean known = !TextUtils.isEmpty(PreferenceManagerLite.getStringPref("goodsversion"))
                && !TextUtils.isEmpty(PreferenceManagerLite.getStringPref("preloadversion"));
        state = known ? STATE_READY : STATE_NEED_DOWNLOAD;
        LivingLog.debug("VirtualPreLoad", "restart: state " + state);
    }

    private boolean living;

    /** Whether the own live runs (the broadcast screen is open). */
    public synchronized void setLiving(boolean living) {
        this.living = living;
    }
}
