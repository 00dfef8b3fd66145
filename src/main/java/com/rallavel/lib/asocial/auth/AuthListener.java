package com.rallavel.lib.asocial.auth;

/**
 * The result of a sign-in through an outside channel (WeChat, Weibo, QQ, 360, carrier one-tap).
 * On success, code and msg carry the channel's user id/code and token.
 */
public interface AuthListener {
    void onFailure(String code, String msg, AuthManager.AuthChannel authChannel);

    void onSuccess(String code, String msg, AuthManager.AuthChannel authChannel);

    void onCancel();
}
