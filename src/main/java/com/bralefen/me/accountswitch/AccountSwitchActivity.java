package com.bralefen.me.accountswitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ActivityJumpUtils;

/** Shows the account signed in and lets the user sign in with another one (the sign-in screen). */
public class AccountSwitchActivity extends BaseFragmentActivity {
    /** fromLive: opened from a live room. */
    public static void start(Context context, boolean fromLive) {
        Intent intent = new Intent(context, AccountSwitchActivity.class);
        intent.putExtra("from_live", fromLive);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_switch_activity);
        ((TextView) findViewById(R.id.account_switch_current)).setText(getString(R.string.account_switch_current, UserUtilsLite.getNickname()));
        findViewById(R.id.account_switch_other).setOnClickListener(v -> {
            ActivityJumpUtils.jumpLoginActivity(this);
            finish();
        });
    }
}
