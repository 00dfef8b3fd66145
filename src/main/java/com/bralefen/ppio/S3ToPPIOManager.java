package com.bralefen.ppio;

/**
 * Turns an image URL on S3 into the same file on the PPIO network, when one is configured.
 */
public class S3ToPPIOManager {
    private static final S3ToPPIOManager instance = new S3ToPPIOManager();

    public static S3ToPPIOManager getInstance() {
        return instance;
    }

    /**
     * The PPIO URL for url, or "" when there is none. No PPIO host is configured in this build,
     * so every URL is loaded as it is.
     */
    public String convertUrl(String url) {
        return "";
    }
}
