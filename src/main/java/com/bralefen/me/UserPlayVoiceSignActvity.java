package com.bralefen.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** Plays the user's voice signature. */
public class UserPlayVoiceSignActvity extends BaseFragmentActivity {
}
