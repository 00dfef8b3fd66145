package com.sina.weibo.sdk.common;

/**
 * Stand-in for the Weibo SDK's error, under the shrunk field names the app reads: a the code, b the message.
 */
public class UiError {
    public int a;
    public String b;

    public UiError(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
