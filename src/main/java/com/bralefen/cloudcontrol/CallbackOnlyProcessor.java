package com.bralefen.cloudcontrol;

import com.bralefen.cloudcontrol.info.ControlDBInfo;

/** Hears one cloud control entry fetched (null when there is none). */
public abstract class CallbackOnlyProcessor {
    public abstract void onResult(ControlDBInfo result);
}
