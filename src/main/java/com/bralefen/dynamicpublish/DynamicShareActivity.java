package com.bralefen.dynamicpublish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bralefen.share.ShareInfo;
import com.engine.utils.JSONUtils;

/**
 * Shares a just-published post: hands its ShareInfo (in the intent, as JSON) to
 * DynamicPublishManager.share, which tells the manager how the share ended, then closes.
 */
public class DynamicShareActivity extends AppCompatActivity {
    private static final String KEY_INFO = "share_info";

    public static void start(Context context, ShareInfo info) {
        Intent intent = new Intent(context, DynamicShareActivity.class);
        intent.putExtra(KEY_INFO, JSONUtils.toJsonString(info));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareInfo info = JSONUtils.parseObject(ShareInfo.class, getIntent().getStringExtra(KEY_INFO));
        DynamicPublishManager.getInstance().share(this, info == null ? new ShareInfo() : info);
        finish();
    }
}
