package com.bralefen.newimchat.main;

import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;

/**
 * The chat with one user, the receiverUid extra; its title names them.
 */
public class ImChatActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_page);
        ((TextView) findViewById(R.id.message_page_title)).setText(getString(R.string.message_page_chat, receiverUid()));
    }

    /** The receiverUid extra, or the uid of the mAuchorBean extra (a profile's chat button). */
    private String receiverUid() {
        String uid = getIntent().getStringExtra("receiverUid");
        java.io.Serializable bean = getIntent().getSerializableExtra("mAuchorBean");
        return uid == null && bean instanceof com.bralefen.bean.AuchorBean ? ((com.bralefen.bean.AuchorBean) bean).uid : uid;
    }
}
