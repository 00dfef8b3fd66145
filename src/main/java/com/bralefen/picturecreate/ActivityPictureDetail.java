package com.bralefen.picturecreate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** A picture post (the intent's relateid). */
public class ActivityPictureDetail extends BaseFragmentActivity {
}
