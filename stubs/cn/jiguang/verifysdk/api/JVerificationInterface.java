package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * Stand-in for the JiGuang one-tap sign-in SDK (JVerification), which no registry serves.
 * There is no carrier sign-in in this build, so it answers no: init fails, the SDK is never
 * ready nor usable, and loginAuth / preLogin call back with a failure code (6001 / 7001).
 */
public class JVerificationInterface {
    private static final String NONE = "no one-tap sign-in in this build";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(-1, NONE);
        }
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void clearPreLoginCache(Context context) {
    }

    public static void loginAuth(Context context, int timeout, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(6001, NONE, null);
        }
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            listener.onResult(7001, NONE, null, null);
        }
    }
}
