/*
 * Shows the contacts screen by reusing the messages page layout and swapping only its title text.
 */
package com.bralefen.contacts.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;

/**
 * The user's contacts, opened from the messages list.
 */
public class ContactsActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, otherwise findViewById returns null and setText fails.
        setContentView(R.layout.message_page);
        ((TextView) findViewById(R.id.message_page_title)).setText(R.string.message_page_contacts);
    }
}
