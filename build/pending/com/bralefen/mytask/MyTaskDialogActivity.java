package com.bralefen.mytask;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PENDING: mytask/MyTaskDialogActivity.kt (branch tasks) is the real panel; until it is built this
 * builds the intent its launchWithMission starts (the same extras).
 */
public class MyTaskDialogActivity extends AppCompatActivity {
    public static void launchWithMission(Context context, Integer missionId, Integer type, String special, Boolean livingWatchRoom) {
        context.startActivity(new Intent(context, MyTaskDialogActivity.class).putExtra("living_watch_room_task", livingWatchRoom)
                .putExtra("task_mission_id", missionId).putExtra("task_type", type).putExtra("task_special", special)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
