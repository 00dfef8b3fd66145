package com.bralefen.comm.common;

/**
 * The long connection's switches: whether messages missed while disconnected are pulled (a bit
 * set), and how many at most.
 */
public class FeatureSwitch {
    private static int chatPullSwitch;
    private static int pullMissMaxValue;

    public static void setChatPullSwitch(int value) {
        chatPullSwitch = value;
    }

    public static void setPullMissMaxValue(int value) {
        pullMissMaxValue = value;
    }
}
