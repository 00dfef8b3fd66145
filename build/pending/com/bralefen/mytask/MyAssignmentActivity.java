package com.bralefen.mytask;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** PENDING (branch tasks brings the mission page in): the mission page (the intent's task_mission_id, task_type, task_special). */
public class MyAssignmentActivity extends BaseFragmentActivity {
}
