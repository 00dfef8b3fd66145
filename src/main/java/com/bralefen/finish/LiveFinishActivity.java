package com.bralefen.finish;

import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.finish.manager.LiveStopManager;
import com.bralefen.live.NewEndFragment;

/**
 * The anchor's end screen after a live: the end page with the live's summary (from the extras the
 * broadcast screen gives) and, once the server answers the stop, its achievement.
 */
public class LiveFinishActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        NewEndFragment fragment = NewEndFragment.newInstance(0, null);
        fragment.setCallback(this);
        fragment.setSummary(extras.getLong("duration") / 1000, extras.getLong("watches"), extras.getLong("praises"), extras.getLong("highest_heat"));
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        LiveStopManager.getInstance().getAchievement(extras.getString("liveid"), fragment::setAchievement);
    }
}
