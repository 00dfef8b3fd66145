package com.bralefen.profile.ta;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PENDING: branch profile brings the real PersonalActivity in; until then this builds the intent
 * the app starts a profile with (userid, from, flag) for the dispatcher. Dropped once
 * profile/ta/PersonalActivity.java is built.
 */
public class PersonalActivity extends AppCompatActivity {
    public static Intent getStartIntent(Context context, String uid, String fromName, int flag) {
        return new Intent(context, PersonalActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("userid", uid).putExtra("from", fromName).putExtra("flag", flag);
    }

    public static void start(Context context, String uid, String fromName, int flag) {
        context.startActivity(getStartIntent(context, uid, fromName, flag));
    }
}
