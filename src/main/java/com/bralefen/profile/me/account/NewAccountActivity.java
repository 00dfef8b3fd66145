package com.bralefen.profile.me.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** The user's account page. */
public class NewAccountActivity extends BaseFragmentActivity {
}
