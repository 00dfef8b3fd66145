package com.bralefen.webview;

import android.content.Context;

import java.io.File;

/**
 * Settings of the web pages' preloading engine (Sonic), gathered by a builder. The engine itself
 * is not carried by this build, and the app turns it off (setSonicOpen(false)).
 */
public class SonicHelper {
    private static SonicHelper instance;

    private String userAgent;
    private int sessionMode;
    private boolean supportLocalServer;
    private File cacheFile;
    private File cacheResourceFile;
    private boolean sonicOpen;

    public static synchronized SonicHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SonicHelper();
        }
        return instance;
    }

    public SonicHelper setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public SonicHelper setSessionMode(int sessionMode) {
        this.sessionMode = sessionMode;
        return this;
    }

    public SonicHelper setSupportLocalServer(boolean supportLocalServer) {
        this.supportLocalServer = supportLocalServer;
        return this;
    }

    public SonicHelper setCacheFile(File cacheFile) {
        this.cacheFile = cacheFile;
        return this;
    }

    public SonicHelper setCacheResourceFile(File cacheResourceFile) {
        this.cacheResourceFile = cacheResourceFile;
        return this;
    }

    public SonicHelper setSonicOpen(boolean sonicOpen) {
        this.sonicOpen = sonicOpen;
        return this;
    }

    /**
     * Makes the cache folders when the engine is on.
     */
    public void initSonicEngine() {
        if (sonicOpen) {
            cacheFile.mkdirs();
            cacheResourceFile.mkdirs();
        }
    }

    /** A page for url, made with these settings; it loads in its own web view (no preloading here). */
    public SonicWebView buildSonic(String url) {
        return new SonicWebView().setUserAgent(userAgent);
    }
}
