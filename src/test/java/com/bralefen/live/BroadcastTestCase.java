package com.bralefen.live;

import com.bralefen.live.hard.HardLiveActivity;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.android.controller.ActivityController;

import standin.BackendRule;

/** What each broadcast test class holds: the stand-in server, the live it starts, and the live left when the test ends. */
abstract class BroadcastTestCase {
    @Rule
    public final BackendRule backend = new BackendRule();
    ActivityController<HardLiveActivity> live;

    @After
    public void leaveLive() {
        if (live != null && !live.get().isDestroyed()) live.pause().stop().destroy();
    }
}
