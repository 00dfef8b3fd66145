/*
 * start packs a ShareHJBean into the launch intent as a serializable extra under "share", and
 * onCreate reads it back under the same key. The screen shows the bean's picture and relate id.
 * The send button builds a plain-text link from the host and the relate id, opens the system
 * chooser and finishes this screen straight away.
 */
package com.bralefen.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.network.HttpConstant;
import com.bralefen.share.bean.ShareHJBean;
import com.facebook.drawee.view.SimpleDraweeView;

import cn.ruzuo.hj.R;

/** Shares a web post inside the app: shows its card (picture and id); Share hands its link to the share sheet. */
public class ShareToHJActivity extends BaseFragmentActivity {
    public static void start(Context context, ShareHJBean bean) {
        context.startActivity(new Intent(context, ShareToHJActivity.class).putExtra("share", bean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_to_hj);
        // The bean's fields are read with no null check, so this screen has to be opened through
        // start, which puts the bean under this key.
        ShareHJBean bean = (ShareHJBean) getIntent().getSerializableExtra("share");
        ((SimpleDraweeView) findViewById(R.id.share_hj_picture)).setImageURI(bean.picPath);
        ((TextView) findViewById(R.id.share_hj_id)).setText(bean.relateId);
        findViewById(R.id.share_hj_send).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "https://" + HttpConstant.HOST + "/feed/" + bean.relateId);
            // The null title lets the system choose the chooser's heading.
            startActivity(Intent.createChooser(send, null));
            finish();
        });
    }
}
