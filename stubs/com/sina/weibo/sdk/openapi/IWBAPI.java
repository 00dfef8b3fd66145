package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;

/**
 * Stand-in for the Weibo SDK's API, under the member names the app calls (c starts the sign-in).
 */
public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    void c(WbAuthListener listener);

    void authorizeCallback(int requestCode, int resultCode, Intent data);
}
