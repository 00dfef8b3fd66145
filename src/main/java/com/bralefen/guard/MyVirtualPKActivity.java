package com.bralefen.guard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** The user's virtual PK page (the intent's actionType). */
public class MyVirtualPKActivity extends BaseFragmentActivity {
}
