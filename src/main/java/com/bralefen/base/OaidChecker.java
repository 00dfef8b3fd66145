package com.bralefen.base;

/**
 * Reads the device's advertising id (OAID) through the vendors' SDK, which this build does not
 * carry.
 */
public class OaidChecker {
    public static void check() {
    }
}
