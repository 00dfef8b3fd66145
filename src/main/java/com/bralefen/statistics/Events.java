package com.bralefen.statistics;

/**
 * Values that statistics events carry.
 */
public class Events {
    /** Where a video was opened from. */
    public enum VideoFrom {
        EXPLORE_LOCAL_NEARBY,
        HOT_DYNAMIC,
        NEWER_WELFARE,
        SMALL_VIDEO,
        FOCUSES,
        FOCUSES_PROOM,
        EXPLORE_LOCAL_NEARBY_NEW,
        EXPLORE_LOCAL_NEARBY_HOT,
        NEARBY_DYNAMICS
    }

    /** How a payment was made. */
    public enum PaymentChannel {
        ALIPAY
    }

    /** How a payment ended. */
    public enum PaymentStatus {
        SUCCESS, PROCESSING, CANCEL, FAIL
    }

    /** The quit-live dialog's buttons. */
    public static final String QUIT_LIVE_LEAVE = "quit_live_leave";
    public static final String QUIT_LIVE_CANCEL = "quit_live_cancel";

    /** The red packet entry of the host's room was tapped. */
    public static final String RED_PACKET_CLICK = "red_packet_click";

    /** The broadcaster closed the live. */
    public static final String CLOSE_LIVE = "close_live";

    /** The close-live dialog's buttons. */
    public static final String LIVE_CLOSE_OK = "live_close_ok";
    public static final String LIVE_CLOSE_CANCEL = "live_close_cancel";
}
