/*
 * Opens the tag-setting screen for a user. It passes uid, relateid and from as intent extras, and
 * those extra names must match what the screen reads.
 */
package com.bralefen.tagging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** Sets a user's tags (the intent's uid). */
public class SetMakingsTagsActivity extends BaseFragmentActivity {

    public static void start(Context context, String uid, String relateid, String from) {
        context.startActivity(new Intent(context, SetMakingsTagsActivity.class)
                .putExtra("uid", uid).putExtra("relateid", relateid).putExtra("from", from));
    }
}
