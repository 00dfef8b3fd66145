package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang one-tap sign-in SDK's (JVerification) loginAuth listener: 6000 is a token.
 */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
