package com.bralefen.cloudcontrol;

import com.engine.logfile.LogManagerLite;

/**
 * The switch that sends IM through the Messenger channel. The cloud configuration may set it
 * until the user sets it on the advanced settings; the latest value and who set it are kept.
 */
public class ImMessengerSwitchControlProcessor {
    private static boolean enabled;
    private static boolean setByUser;

    /** The switch is now enable, set by the user (byUser) or by the cloud configuration; a cloud value no longer applies once the user set it. */
    public static synchronized void updateSwitch(boolean byUser, boolean enable) {
        if (!byUser && setByUser) {
            return;
        }
        setByUser |= byUser;
        enabled = enable;
        LogManagerLite.getInstance().logEvent("ImMessengerSwitch:" + enable + (byUser ? " by user" : " by cloud"));
    }
}
