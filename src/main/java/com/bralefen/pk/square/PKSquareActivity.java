package com.bralefen.pk.square;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** The PK square. */
public class PKSquareActivity extends BaseFragmentActivity {
}
