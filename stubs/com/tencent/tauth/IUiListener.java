package com.tencent.tauth;

/**
 * Stand-in for the QQ (Tencent Open) SDK's sign-in listener.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
