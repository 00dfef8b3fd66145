package com.bralefen.welcome.video;

/** The app version the welcome videos are asked for. */
public class WelcomeVideoRequestParams {
    public final String version;

    public WelcomeVideoRequestParams(String version) {
        this.version = version;
    }
}
