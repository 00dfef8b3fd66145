package com.bralefen.me;

import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.user.UserUtilsLite;
import com.engine.logfile.LogManager;

/**
 * The log screen, reached by a long press on the settings' title: it sends the app's logs to the
 * server for the signed-in user.
 */
public class ActivityLogMode extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_plain_screen);
        TextView title = findViewById(R.id.me_plain_title);
        title.setText(R.string.me_log_mode);
        TextView upload = findViewById(R.id.me_plain_text);
        upload.setText(R.string.me_upload_logs);
        upload.setOnClickListener(v -> LogManager.getInstance2().uploadLog(UserUtilsLite.getUserId(), 0, true));
    }
}
