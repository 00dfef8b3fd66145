package com.bralefen.env;

/**
 * The environment of the full app, beside AppEnvLite's: set up once the app has started.
 */
public class AppEnv {
    public static void init() {
    }
}
