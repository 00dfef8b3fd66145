package com.bralefen.newimchat.main;

import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.bean.AuchorBean;

/**
 * The chat with one user, the receiverUid extra (or the user the mAuchorBean extra holds: a profile's,
 * a link's or the messages list's chat); its title names them, by the bean's name where there is one.
 */
public class ImChatActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_page);
        String receiver = getIntent().getStringExtra("receiverUid");
        AuchorBean user = (AuchorBean) getIntent().getSerializableExtra("mAuchorBean");
        if (user != null) {
            receiver = user.nickname != null && !user.nickname.isEmpty() ? user.nickname : user.uid;
        }
        ((TextView) findViewById(R.id.message_page_title)).setText(getString(R.string.message_page_chat, receiver));
    }
}
