package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang one-tap sign-in SDK's (JVerification) callback.
 */
public interface RequestCallback<T> {
    void onResult(int code, T content);
}
