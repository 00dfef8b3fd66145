package com.bralefen.ppio;

/**
 * Maps storage (S3) image addresses to the PPIO CDN. No CDN host is configured in this build, so
 * every address maps to "" and callers load the original.
 */
public class S3ToPPIOManager {
    private static final S3ToPPIOManager INSTANCE = new S3ToPPIOManager();

    public static S3ToPPIOManager getInstance() {
        return INSTANCE;
    }

    /** The CDN address of url, or "" when it has none. */
    public String convertUrl(String url) {
        return "";
    }
}
