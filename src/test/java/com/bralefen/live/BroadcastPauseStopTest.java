/*
 * Drives a broadcast screen started through BroadcastTests.goLive and checks its lifecycle against
 * the requests the backend records. The first test moves the activity controller through pause and
 * stop, then restart and resume, twice over, and waits for the pause and resume request counts to
 * reach 1 and then 2. The second presses back, finds the quit dialog by its fragment tag, clicks
 * its leave view, and follows the started intent into a LiveFinishActivity built from it. The
 * controller is kept in the inherited live field, so the base class's @After can tear it down if a
 * test fails part way.
 */
package com.bralefen.live;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bralefen.finish.LiveFinishActivity;
import com.bralefen.live.hard.HardLiveActivity;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.ruzuo.hj.R;

/** The live goes to the background and back (pause, resume), then the quit sheet ends it and the end screen opens. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastPauseStopTest extends BroadcastTestCase {
    /**
     * Stores the controller in the shared field before returning its activity, so leaveLive can
     * destroy it even if an assertion fails.
     */
    private HardLiveActivity goLive(String mobile) throws Exception {
        live = BroadcastTests.goLive(backend.get(), mobile);
        return live.get();
    }

    /** Live, then the screen stops (home key) and starts again, twice: each time /live/pause then /live/resume reach the stand-in. */
    @Test
    public void backgroundPausesAndForegroundResumesTheLive() throws Exception {
        HardLiveActivity screen = goLive("13800000001");
        // Waiting until the overlay holds a live id makes sure the lifecycle calls below come
        // after /live/start's answer.
        await(() -> BroadcastTests.started(screen) && screen.findViewById(R.id.cv9).isShown());
        live.pause().stop();
        // Request lists add up over the whole test, so the second cycle waits for a count of 2,
        // not 1.
        await(() -> backend.get().requests("/live/pause").size() == 1);
        live.restart().resume();
        await(() -> backend.get().requests("/live/resume").size() == 1);
        live.pause().stop();
        await(() -> backend.get().requests("/live/pause").size() == 2);
        live.restart().resume();
        await(() -> backend.get().requests("/live/resume").size() == 2);
        // Going to the background and back must never finish the screen.
        assertTrue(!screen.isFinishing());
    }

    /** Live, then back: the quit sheet's leave button ends the live (/live/stop) and opens the end screen. */
    @Test
    public void theQuitSheetEndsTheLiveAndTheEndScreenOpens() throws Exception {
        HardLiveActivity screen = goLive("13800000001");
        await(() -> BroadcastTests.started(screen) && screen.findViewById(R.id.cv9).isShown());
        screen.onBackPressed();
        // onBackPressed only posts the dialog's transaction, so the main looper is drained before
        // the fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("QuitLiveConfirmDialogFragment");
        assertNotNull(sheet);
        View leave = sheet.getDialog().findViewById(R.id.qv);
        assertTrue(leave.isShown());
        leave.performClick();
        // One click must both post /live/stop and finish the broadcast screen.
        await(() -> backend.get().requests("/live/stop").size() == 1 && screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveFinishActivity.class.getName(), next.getComponent().getClassName());
        // Built from the very intent the broadcast screen started, so its extras reach the end
        // screen; setup runs create, start and resume.
        ActivityController<LiveFinishActivity> end = Robolectric.buildActivity(LiveFinishActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(end.get().getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof NewEndFragment);
        // The end screen is torn down here because the base class only cleans up the live field.
        end.pause().stop().destroy();
    }
}
