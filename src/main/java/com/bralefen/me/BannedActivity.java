/*
 * start puts the ban message from the UserBean into the errmsg extra, and onCreate shows it in the
 * banned layout. A null or empty message leaves the layout's own text in place. The close button
 * finishes the screen.
 */
package com.bralefen.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.ruzuo.hj.R;

import com.bralefen.user.bean.UserBean;

/**
 * Tells the user that the account is banned, with the server's message ("errmsg").
 */
public class BannedActivity extends FragmentActivity {
    /**
     * userBean must not be null, because its errmsg field is read directly.
     */
    public static void start(Activity activity, UserBean userBean) {
        Intent intent = new Intent(activity, BannedActivity.class);
        intent.putExtra("errmsg", userBean.errmsg);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banned);
        String message = getIntent().getStringExtra("errmsg");
        if (!TextUtils.isEmpty(message)) {
            ((TextView) findViewById(R.id.banned_message)).setText(message);
        }
        findViewById(R.id.banned_close).setOnClickListener(v -> finish());
    }
}
