/*
 * Starts the editing screen from any caller that has a context, through an explicit intent that
 * carries no extras.
 */
package com.bralefen.virtualimage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** Edits the user's virtual image. */
public class VirtualEditActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, VirtualEditActivity.class));
    }
}
