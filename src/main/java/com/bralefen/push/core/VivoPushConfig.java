package com.bralefen.push.core;

/** The vivo push app's id, key and secret. */
public class VivoPushConfig {
    final String appId;
    final String appKey;
    final String appSecret;

    public VivoPushConfig(String appId, String appKey, String appSecret) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
