package com.bralefen.base.watchroom;

/** Posted on the app's bus once the viewer finished a first charge; the live room asks for the gift panel's extra title again. */
public class FinishFirstCharge {
}
