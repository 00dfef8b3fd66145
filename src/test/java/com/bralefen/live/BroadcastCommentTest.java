package com.bralefen.live;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralefen.live.hard.HardLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ruzuo.hj.R;

/** Live, the host's comment from the overlay's input reaches the stand-in and shows in the overlay's chat. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastCommentTest extends BroadcastTestCase {
    /** Live, opens the overlay's comment input, types text and taps send. */
    private HardLiveActivity comment(String mobile, String text) throws Exception {
        live = BroadcastTests.goLive(backend.get(), mobile);
        HardLiveActivity screen = live.get();
        LiveFragment overlay = BroadcastTests.onAir(backend.get(), screen);
        overlay.openCommentInput();
        // The input panel must be showing, so that the text goes into a visible field.
        assertTrue(screen.findViewById(R.id.aoc).isShown());
        ((EditText) screen.findViewById(R.id.room_input_edit)).setText(text);
        screen.findViewById(R.id.room_input_send).performClick();
        await(() -> !backend.get().requests("/comment/send").isEmpty());
        return screen;
    }

    /**
     * Searches the view tree depth first and stops at the first TextView whose text contains the
     * given text as a substring. Views that are not groups skip the loop because of the instanceof
     * in its condition.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theHostsCommentReachesTheStandInAndShowsInTheChat() throws Exception {
        HardLiveActivity screen = comment("13800000001", "Hello from the host");
        // The chat line arrives after the send completes, so the test waits for it.
        await(() -> shows(screen.findViewById(R.id.cfy), "Hello from the host"));
        // Exactly one request, so a single tap sends the comment once.
        assertEquals(1, backend.get().requests("/comment/send").size());
    }

    @Test
    public void aBannedSenderSeesTheBanMessage() throws Exception {
        comment("13800000002", "Hello");
        // The ban message comes as a toast after the send, so the test waits for it.
        await(() -> "You are banned from the chat".equals(ShadowToast.getTextOfLatestToast()));
    }
}
