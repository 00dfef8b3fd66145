package com.bralefen.user.safety;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.ruzuo.hj.R;

/**
 * Tells the user that the account is suspended and how to lift the suspension; "mobile" is the
 * phone that signed in ("login" when it came from the sign-in screen).
 */
public class DoUnsuspendActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unsuspend);
        String mobile = getIntent().getStringExtra("mobile");
        if (mobile != null && !"login".equals(mobile)) {
            ((TextView) findViewById(R.id.unsuspend_mobile)).setText(mobile);
        }
        findViewById(R.id.unsuspend_close).setOnClickListener(v -> finish());
    }
}
