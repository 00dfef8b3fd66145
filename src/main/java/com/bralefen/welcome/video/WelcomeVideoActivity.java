package com.bralefen.welcome.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** Plays the welcome videos GetWelcomeVideoUseCase keeps. */
public class WelcomeVideoActivity extends BaseFragmentActivity {
}
