package com.bralefen.welcome.video;

/** A welcome video: where it is and how long it plays. */
public class WelcomeVideo {
    public String url;
    public int duration;
}
