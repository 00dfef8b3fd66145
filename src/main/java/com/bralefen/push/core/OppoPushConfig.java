/*
 * Holds the OPPO push credentials, fixed once built; callers read the key and secret through the
 * two getters.
 */
package com.bralefen.push.core;

/** The OPPO push app's id, key and secret. */
public class OppoPushConfig {
    private final String appId;
    private final String appKey;
    private final String appSecret;

    public OppoPushConfig(String appId, String appKey, String appSecret) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
