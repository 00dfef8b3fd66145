package com.bralefen.me.realname;

import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;

import cn.ruzuo.hj.R;

/**
 * Tells a user whose verified real name is under age that going live is not allowed.
 */
public class RealNameUnAdultActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_un_adult);
        findViewById(R.id.real_name_ok).setOnClickListener(v -> finish());
    }
}
