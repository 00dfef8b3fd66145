package com.bralefen.comm.common;

/**
 * The in-house channel's switches: the pull switch (bit 0x01: pull the messages missed while
 * not connected) and how many messages a pull takes at most (0: the server decides).
 */
public class FeatureSwitch {
    private static volatile int chatPullSwitch = 7;
    private static volatile int pullMissMaxValue;

    public static void setChatPullSwitch(int value) {
        chatPullSwitch = value;
    }

    public static boolean isPullOn() {
        return (chatPullSwitch & 0x01) != 0;
    }

    public static void setPullMissMaxValue(int value) {
        pullMissMaxValue = value;
    }

    public static int getPullMissMaxValue() {
        return pullMissMaxValue;
    }
}
