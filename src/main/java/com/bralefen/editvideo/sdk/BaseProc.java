package com.bralefen.editvideo.sdk;

/**
 * Starts the video editing engine, an outside SDK that this build does not carry.
 */
public class BaseProc {
    public static void init() {
    }
}
