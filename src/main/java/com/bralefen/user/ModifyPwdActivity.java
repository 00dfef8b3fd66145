package com.bralefen.user;

import android.os.Bundle;
import android.view.View;

import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;

/**
 * Changes the password of an account that has one: the old and the new password (and the bound
 * mobile, extra "mobile", when known) are posted to MODIFY_PASSWORD.
 */
public class ModifyPwdActivity extends SetPwdActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldPassword.setVisibility(View.VISIBLE);
    }

    @Override
    protected ModelRequest<Object> passwordRequest(String password, ModelRequestListener<Object> listener) {
        ModelRequest<Object> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.Login.MODIFY_PASSWORD, listener);
        request.addPostParameter("oldpassword", oldPassword.getText().toString());
        request.addPostParameter("password", password);
        String mobile = getIntent().getStringExtra("mobile");
        if (mobile != null) {
            request.addPostParameter("mobile", mobile);
        }
        return request;
    }
}
