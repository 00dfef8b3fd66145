package com.bralefen.bean.event;

/** Posted on the app's bus when the viewer chose to break a noble's invisibility in the live room. */
public class BreakInvisibilityEvent {
}
