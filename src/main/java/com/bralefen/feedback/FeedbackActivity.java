package com.bralefen.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** The feedback form. */
public class FeedbackActivity extends BaseFragmentActivity {
}
