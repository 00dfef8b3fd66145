package com.bralefen.detail.gift;

/** Constants of the gift features. */
public class GiftConstant {
    /** The day (yyyyMMdd as a number) used when a gift's or an income's date can't be read. */
    public static final long DEFAULT_TIME = 19700101L;
    /** The latest gift day (yyyyMMdd) the host's gift count was taken for. */
    public static long cacheDay;
}
