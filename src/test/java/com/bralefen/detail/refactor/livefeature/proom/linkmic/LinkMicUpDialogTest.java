/*
 * Robolectric tests of LinkMicUpDialog's countdown. show builds the dialog in a fresh activity,
 * records listener calls in calls and starts a countdown of the given seconds. Tests then sleep
 * through the countdown and check the text, the recorded calls and whether the dialog is still
 * showing.
 */
package com.bralefen.detail.refactor.livefeature.proom.linkmic;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkMicUpDialogTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private LinkMicUpDialog show(String mode, int seconds) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkMicUpDialog dialog = new LinkMicUpDialog(activity, mode);
        dialog.setListener(new LinkMicUpDialog.OnLinkMicUpListener() {
            public void onLinkUp() { calls.add("up"); }
            public void cancel() { calls.add("cancel"); }
        });
        dialog.showLinkMic("", seconds);
        return dialog;
    }

    /** The countdown counts down in the mode's words, then goes on mic by itself and closes. */
    @Test
    public void theCountdownGoesOnMicByItself() throws Exception {
        LinkMicUpDialog dialog = show("audio", 1);
        // At 300 ms into a one-second countdown the text still reads 1, in the words for the audio
        // mode.
        await(Duration.ofMillis(300));
        assertEquals("即将语音登台 1", ((TextView) dialog.findViewById(R.id.bz0)).getText().toString());
        // By 1.8 s in total the countdown has ended: onLinkUp was called once with no cancel, and
        // the dialog closed itself.
        await(Duration.ofMillis(1500));
        assertEquals("[up]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    /** Cancelled, it tells the listener and never goes on mic. */
    @Test
    public void aCancelledCountdownNeverGoesOnMic() throws Exception {
        LinkMicUpDialog dialog = show("video", 1);
        await(Duration.ofMillis(200));
        assertTrue(dialog.isShowing());
        // Clicking R.id.byz before the second ends must produce only "cancel"; the countdown's
        // later end must add no "up".
        dialog.findViewById(R.id.byz).performClick();
        await(Duration.ofMillis(1500));
        assertEquals("[cancel]", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
