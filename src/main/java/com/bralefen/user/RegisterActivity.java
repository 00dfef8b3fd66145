/*
 * Asks a new account for its nickname and posts it through UserHttpManager.register; a completed
 * request and the skip button both end the screen with RESULT_OK, so the caller cannot tell them
 * apart.
 */
package com.bralefen.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorMeBean;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.ToastUtils;

/**
 * A new account's registration: its nickname. Ends with RESULT_OK once the server took it; with
 * "skip" the user may leave it for later (RESULT_OK too, the account stays as made).
 */
public class RegisterActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        final EditText nickname = findViewById(R.id.register_nickname);
        // The skip button shows only when the caller passes skip as true; a missing extra hides
        // it.
        if (!getIntent().getBooleanExtra("skip", false)) {
            findViewById(R.id.register_skip).setVisibility(android.view.View.GONE);
        }
        findViewById(R.id.register_skip).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.register_done).setOnClickListener(v -> {
            String name = nickname.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToastRes(this, R.string.register_nickname_empty);
                return;
            }
            // register posts the stored uid, so a user must already be signed in and saved, as
            // loginByMobile does before NewSmsLoginActivity opens this screen.
            UserHttpManager.getInstance().register(name, new ModelRequestListener<AuchorMeBean>() {
                @Override
                public void onAsyncResponse(AuchorMeBean bean) {
                }

                @Override
                public void onResponse(AuchorMeBean bean) {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(HttpError error, int errno, String errmsg, AuchorMeBean bean) {
                    // A failure keeps the screen open for another try; an empty message falls back
                    // to the ay5 string.
                    ToastUtils.showToast(RegisterActivity.this, TextUtils.isEmpty(errmsg) ? getString(R.string.ay5) : errmsg);
                }
            });
        });
    }
}
