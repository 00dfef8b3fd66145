package com.bralefen.me.realname;

import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;

import cn.ruzuo.hj.R;

/**
 * Tells the user that the account needs a verified real name before going on.
 */
public class UnApplyRealNameActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unapply_real_name);
        findViewById(R.id.real_name_ok).setOnClickListener(v -> finish());
    }

    public static void start(android.content.Context context) {
        context.startActivity(new android.content.Intent(context, UnApplyRealNameActivity.class));
    }

    /** As start; from tells where the user was sent from (2: the broadcast screen). */
    public static void start(android.content.Context context, int from) {
        context.startActivity(new android.content.Intent(context, UnApplyRealNameActivity.class).putExtra("from", from));
    }
}
