package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang one-tap sign-in SDK's (JVerification) preLogin listener: 7000 is success.
 */
public interface PreLoginListener {
    void onResult(int code, String content, String operator, String securityPhone);
}
