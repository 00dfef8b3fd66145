package com.bralefen.dispatch;

/**
 * Posted on the app's bus when the happy-PK web page must be placed again over the room's
 * content (the room's layout changed).
 */
public class H5HappyPkPositionEventBus {
}
