/*
 * Screen for one post's detail; start launches it with the post's relateid and a more value as
 * string extras.
 */
package com.bralefen.dynamic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** A post's detail (the intent's relateid). */
public class DynamicDetailActivity extends BaseFragmentActivity {

    public static void start(Context context, String relateid, String more) {
        context.startActivity(new Intent(context, DynamicDetailActivity.class).putExtra("relateid", relateid).putExtra("more", more));
    }
}
