package com.bralefen.detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bralefen.dispatch.ActivityJumpCenter;
import com.bralefen.manager.PreferenceManagerLite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The room tests' way in: a live opened as a link opens it, and waiting on the room's main thread. */
final class RoomTests {
    private RoomTests() {
    }

    /** Signed in as uid, opens liveId through ActivityJumpCenter (which loads its feed) and returns the room it starts. */
    static WatchesListActivity open(String uid, String liveId) throws Exception {
        PreferenceManagerLite.putStringPref("uid", uid);
        ActivityJumpCenter jump = Robolectric.buildActivity(ActivityJumpCenter.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityJumpCenter.class).putExtra("playtid", liveId)).setup().get();
        await(() -> shadowOf(jump).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(WatchesListActivity.class, shadowOf(jump).getNextStartedActivity()).setup().get();
    }

    /** Runs the main thread (up to 20 s of its clock) until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
