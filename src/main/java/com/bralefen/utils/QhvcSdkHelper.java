package com.bralefen.utils;

/**
 * Starts the live cloud's video SDK and tells it who the user is; the SDK is an outside one that
 * this build does not carry.
 */
public class QhvcSdkHelper {
    private static final QhvcSdkHelper INSTANCE = new QhvcSdkHelper();

    public static QhvcSdkHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void updateUser() {
    }
}
