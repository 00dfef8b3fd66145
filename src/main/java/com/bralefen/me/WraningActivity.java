package com.bralefen.me;

import android.os.Bundle;
import android.widget.TextView;

import com.bralefen.base.BaseFragmentActivity;

import cn.ruzuo.hj.R;

/**
 * Shows a warning the server sent about the account (extra "errmsg"; "type" tells its kind).
 */
public class WraningActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        ((TextView) findViewById(R.id.warning_message)).setText(getIntent().getStringExtra("errmsg"));
        findViewById(R.id.warning_ok).setOnClickListener(v -> finish());
    }
}
