/*
 * Collects a password and posts it through the request that passwordRequest builds; submit adds
 * the uid and queues it with HttpClient. A success marks the account as having a password before
 * returning RESULT_OK. ModifyPwdActivity overrides passwordRequest and shows the old-password
 * field, which is why both fields are protected.
 */
package com.bralefen.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.ToastUtils;

/**
 * Sets a password for an account that has none: the new password is posted to SET_PASSWORD; once
 * the server takes it the account is marked as having one and the screen returns RESULT_OK.
 */
public class SetPwdActivity extends BaseFragmentActivity {
    protected EditText oldPassword;
    protected EditText newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_password_screen);
        oldPassword = findViewById(R.id.password_old);
        newPassword = findViewById(R.id.password_new);
        findViewById(R.id.password_ok).setOnClickListener(v -> submit());
    }

    /** The request that carries the new password. */
    protected ModelRequest<Object> passwordRequest(String password, ModelRequestListener<Object> listener) {
        // Subclasses replace this request; they need not add the uid, since submit adds it after
        // this returns.
        ModelRequest<Object> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.Login.SET_PASSWORD, listener);
        request.addPostParameter("password", password);
        return request;
    }

    private void submit() {
        // Not trimmed, so spaces count as part of the password; an empty field returns with no
        // notice.
        String password = newPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            return;
        }
        ModelRequest<Object> request = passwordRequest(password, new ModelRequestListener<Object>() {
            @Override
            public void onAsyncResponse(Object o) {
            }

            @Override
            public void onResponse(Object o) {
                // The flag is set before the result goes back, so it is in place when the caller
                // handles RESULT_OK.
                UserUtils.setHasPass(true);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, Object o) {
                // The server's message is shown as given, with no fallback text, and the screen
                // stays open.
                ToastUtils.showToast(SetPwdActivity.this, errmsg);
            }
        });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }
}
