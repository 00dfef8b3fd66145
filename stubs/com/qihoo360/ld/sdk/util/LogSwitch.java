package com.qihoo360.ld.sdk.util;

/**
 * Stand-in for the 360 LD device-id SDK's log switch: only the flag LDConfig.enableLog sets.
 */
public class LogSwitch {
    public static volatile boolean enabled;
}
