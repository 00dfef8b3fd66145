package com.bralefen.topic.twocoloum;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** A two-column feed (the intent's feedName, feedTitle). */
public class TwoColumnFeedActivity extends BaseFragmentActivity {
}
