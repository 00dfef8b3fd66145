package com.bralefen.replay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** A live's replay (the intent's replayid). */
public class ReplayActivity extends BaseFragmentActivity {
}
