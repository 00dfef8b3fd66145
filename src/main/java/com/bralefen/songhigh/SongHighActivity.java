/*
 * start opens this screen with an explicit intent from the given context; the class adds nothing
 * else to BaseFragmentActivity.
 */
package com.bralefen.songhigh;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** The song ranking. */
public class SongHighActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SongHighActivity.class));
    }
}
