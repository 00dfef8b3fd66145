package com.bralefen.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.ruzuo.hj.R;

import com.rallavel.lib.asocial.auth.AuthManager;
import com.rallavel.lib.asocial.auth.JIguangAuthor;

/**
 * The carrier's one-tap sign-in: shows the masked number the carrier gave ("login_data_security_phone",
 * operator "mobile_cert_operator"); a tap signs in through the carrier (its answer reaches the
 * sign-in screen on the bus), "other number" opens the phone sign-in.
 */
public class MobileCertActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_cert);
        ((TextView) findViewById(R.id.cert_phone)).setText(getIntent().getStringExtra("login_data_security_phone"));
        ((TextView) findViewById(R.id.cert_operator)).setText(getIntent().getStringExtra("mobile_cert_operator"));
        findViewById(R.id.cert_login).setOnClickListener(v -> {
            new JIguangAuthor().login(AuthManager.AuthChannel.JG_MOBILE_CERT);
            finish();
        });
        findViewById(R.id.cert_other).setOnClickListener(v -> {
            startActivity(new Intent(this, NewSmsLoginActivity.class));
            finish();
        });
    }
}
