package com.bralefen.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** A topic's list (the intent's tagname, title). */
public class TopicListCategoryActivity extends BaseFragmentActivity {
}
