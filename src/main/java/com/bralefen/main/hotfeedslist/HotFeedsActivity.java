package com.bralefen.main.hotfeedslist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** The hot feeds of a tag (the intent's tag). */
public class HotFeedsActivity extends BaseFragmentActivity {
}
