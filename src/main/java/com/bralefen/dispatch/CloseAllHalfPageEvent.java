package com.bralefen.dispatch;

/** Posted on the app's bus to close every half-screen page (web panels) left open over the room. */
public class CloseAllHalfPageEvent {
}
