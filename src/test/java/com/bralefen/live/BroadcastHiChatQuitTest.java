package com.bralefen.live;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bralefen.hailiao.manager.HailiaoManager;
import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.live.quit.QuitLiveConfirmDialogHailiaoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import cn.ruzuo.hj.R;

/** With the hi-chat end switch on (the stand-in's cloud control), back shows the hi-chat quit dialog with the stand-in's hi-chat count and matching user; leaving ends the live. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastHiChatQuitTest extends BroadcastTestCase {
    private DialogFragment quitDialog(HardLiveActivity screen) {
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("QuitLiveConfirmDialogFragment");
    }

    @Test
    public void theHiChatQuitShowsTheMatchingUsersAndLeavingEndsTheLive() throws Exception {
        HailiaoManager.Companion.getInstance().setGuideInfo(null); // the app's one manager keeps an earlier test's guide (its server gone)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31)); // the phone has been on for half an hour; the live is new
        live = BroadcastTests.goLive(backend.get(), "13800000001");
        HardLiveActivity screen = live.get();
        // the hi-chat switches come from the stand-in's cloud control (high_chat_switch): the end page on, any charm level
        await(() -> BroadcastTests.started(screen) && screen.findViewById(R.id.cv9).isShown()
                && HailiaoManager.Companion.getInstance().isEndSwitch());
        DialogFragment first = quitDialog(screen);
        assertTrue(first instanceof QuitLiveConfirmDialogHailiaoFragment);
        await(() -> HailiaoManager.Companion.getInstance().getGuideInfo() != null);
        first.getDialog().findViewById(R.id.cancel_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment sheet = quitDialog(screen);
        // the stand-in's hi-chat rooms hold 5 members; the users waiting to match are all but the host, 31002 first
        assertEquals("5在线的人", ((TextView) sheet.getDialog().findViewById(R.id.ddt)).getText().toString());
        await(() -> !backend.get().requests("/avatar/1002.png").isEmpty());
        View leave = sheet.getDialog().findViewById(R.id.qv);
        assertTrue(leave.isShown());
        leave.performClick();
        await(() -> backend.get().requests("/live/stop").size() == 1 && screen.isFinishing());
    }

    /** While the anchor is live, the guide the hi-chat quit dialog shows is fetched again every 60 s. */
    @Test
    public void theHiChatGuideRefreshesEveryMinute() throws Exception {
        live = BroadcastTests.goLive(backend.get(), "13800000001");
        HardLiveActivity screen = live.get();
        await(() -> BroadcastTests.started(screen) && HailiaoManager.Companion.getInstance().isEndSwitch());
        int fetched = backend.get().requests("/hailiao/guideInfo").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> backend.get().requests("/hailiao/guideInfo").size() > fetched && HailiaoManager.Companion.getInstance().getGuideInfo() != null);
        DialogFragment sheet = quitDialog(screen);
        assertTrue(sheet instanceof QuitLiveConfirmDialogHailiaoFragment);
        assertEquals("5在线的人", ((TextView) sheet.getDialog().findViewById(R.id.ddt)).getText().toString());
    }
}
