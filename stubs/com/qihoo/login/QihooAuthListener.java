package com.qihoo.login;

/**
 * Stand-in for the 360 account SDK's sign-in listener.
 */
public interface QihooAuthListener {
    void onSuccess(QihooUser user);

    void onError(String error);

    void onCancel();
}
