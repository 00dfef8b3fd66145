/*
 * Shows the quit confirmation dialogs inside a bare AppCompat host that records listener callbacks
 * in a string, then clicks their buttons. Two tests cover QuitLiveConfirmDialogFragment with and
 * without captions. The other two cover the hi-chat variant, which reads its guide info from the
 * HailiaoManager singleton, once fetched from the backend and once set by hand. The BackendRule
 * supplies that backend and records the match request.
 */
package com.bralefen.live.quit;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cn.ruzuo.hj.R;

import com.bralefen.hailiao.info.HailiaoGuideInfo;
import com.bralefen.hailiao.manager.HailiaoManager;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class QuitLiveConfirmDialogFragmentTest {
    /**
     * said is appended to rather than replaced, so a repeated callback shows as "leaveleave" and
     * fails the equality checks.
     */
    public static class Host extends AppCompatActivity implements QuitLiveConfirmDialogFragment.OnFragmentInteractionListener {
        String said = "";
        @Override protected void onCreate(Bundle b) {
            // The theme is set before super.onCreate so AppCompat views and dialogs can inflate in
            // this otherwise bare activity.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(b);
        }
        @Override public void onLeaveClicked() { said += "leave"; }
        @Override public void onConfirmClicked() { said += "confirm"; }
    }

    @Rule public BackendRule backend = new BackendRule();

    private View show(Host host, DialogFragment dialog) {
        // commitNow with a fixed tag, which the first test later uses to check that the dialog has
        // dismissed itself.
        host.getSupportFragmentManager().beginTransaction().add(dialog, "QuitLiveConfirmDialogFragment").commitNow();
        ShadowLooper.idleMainLooper();
        // Returns the dialog window's root view, so every button in the sheet can be found from
        // it.
        return dialog.getDialog().findViewById(R.id.qv).getRootView();
    }

    @Test
    public void endingTheLiveAsksFirstAndHandsTheEndToTheBroadcastScreen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Without captions, the caption-related views rm and aap must be GONE.
        View sheet = show(host, QuitLiveConfirmDialogFragment.newInstance(false, null));
        assertEquals(View.GONE, sheet.findViewById(R.id.rm).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.aap).getVisibility());
        sheet.findViewById(R.id.qv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("leave", host.said);
        // After leave, the dialog removes itself from the fragment manager.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("QuitLiveConfirmDialogFragment"));
    }

    @Test
    public void confirmingWithCaptionsEndsThePkAndOpensTheCaptions() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View sheet = show(host, QuitLiveConfirmDialogFragment.newInstance(true, "L7"));
        sheet.findViewById(R.id.rm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("confirm", host.said);
        Fragment caption = host.getSupportFragmentManager().findFragmentByTag("CaptionFragment");
        assertNotNull(caption);
        // A second sheet on the same host: its cancel button must leave said at "confirm", so
        // cancel calls no listener method.
        sheet = show(host, QuitLiveConfirmDialogFragment.newInstance(true, "L7"));
        sheet.findViewById(R.id.cancel_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("confirm", host.said);
    }

    @Test
    public void theHiChatQuitShowsTheUsersWaitingToMatchAndStartsAMatch() throws Exception {
        // The fetch answers asynchronously, so the test waits until the guide info is set.
        HailiaoManager.Companion.getInstance().fetchGuideInfo();
        await(() -> HailiaoManager.Companion.getInstance().getGuideInfo() != null);
        assertTrue(HailiaoManager.Companion.getInstance().getGuideInfo().matching_users.size() > 0);
        long waiting = HailiaoManager.Companion.getInstance().getGuideInfo().living_num;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View sheet = show(host, QuitLiveConfirmDialogHailiaoFragment.newInstance(false, "L9"));
        // The label is living_num followed by a fixed suffix.
        assertEquals(waiting + "在线的人", ((android.widget.TextView) sheet.findViewById(R.id.ddt)).getText().toString());
        sheet.findViewById(R.id.rz).performClick();
        await(() -> !backend.get().requests("/hailiao/startMatch").isEmpty());
        // The live id given to newInstance must reach /hailiao/startMatch as live_id.
        assertEquals("L9", backend.get().requests("/hailiao/startMatch").get(0).params.get("live_id"));
    }

    /** A guide with nobody waiting to be matched (matching_users empty; the stand-in always lists the other users): the hi-chat quit still shows. */
    @Test
    public void theHiChatQuitShowsWhenNobodyWaitsToMatch() {
        HailiaoManager manager = HailiaoManager.Companion.getInstance();
        // The singleton's guide is saved and restored in finally, so later tests still see the
        // fetched one.
        HailiaoGuideInfo before = manager.getGuideInfo();
        HailiaoGuideInfo guide = new HailiaoGuideInfo();
        guide.matching_users = new ArrayList<>();
        manager.setGuideInfo(guide);
        try {
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            View sheet = show(host, QuitLiveConfirmDialogHailiaoFragment.newInstance(false, "L9"));
            assertTrue(sheet.findViewById(R.id.rz).isShown());
        } finally {
            manager.setGuideInfo(before);
        }
    }
}
