package com.bralefen.hailiao.info;

/**
 * Posted on the app's bus once HailiaoManager has fresh guide info.
 */
public class HailiaoEvent {
}
