package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

/**
 * Stand-in for the Weibo SDK (not served by any registry). There is no Weibo in this build:
 * a sign-in answers with an error (Weibo not installed).
 */
public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context c, AuthInfo authInfo) {
            }

            @Override
            public void c(WbAuthListener listener) {
                if (listener != null) {
                    listener.onError(new UiError(-1, "Weibo not installed"));
                }
            }

            @Override
            public void authorizeCallback(int requestCode, int resultCode, Intent data) {
            }
        };
    }
}
