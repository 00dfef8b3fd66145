package com.bralefen.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** Records the user's voice signature. */
public class UserRecordVoiceSignActivity extends BaseFragmentActivity {
}
