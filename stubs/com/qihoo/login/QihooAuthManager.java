package com.qihoo.login;

import android.app.Activity;

/**
 * Stand-in for the 360 account SDK (not served by any registry). There is no 360 sign-in in this
 * build: starting it answers cancelled.
 */
public class QihooAuthManager {
    public QihooAuthManager(Activity activity) {
    }

    public void startLoginActivity(int requestCode, QihooAuthListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
