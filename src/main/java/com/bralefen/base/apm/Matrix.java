package com.bralefen.base.apm;

/**
 * Starts the performance monitor (APM), an outside SDK that this build does not carry.
 */
public class Matrix {
    public static void init() {
    }
}
