package com.bralefen.live;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.me.realname.UnApplyRealNameActivity;
import com.bralefen.mytask.MyTaskDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import cn.ruzuo.hj.R;

/** Signed in, the home's start-live entry opens the broadcast screen; it goes live. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastStartTest extends BroadcastTestCase {
    private HardLiveActivity goLive(String mobile) throws Exception {
        live = BroadcastTests.goLive(backend.get(), mobile);
        return live.get();
    }

    @Test
    public void signedInTheHomesEntryGoesLive() throws Exception {
        HardLiveActivity screen = goLive("13800000001");
        // The overlay over the camera: the heat/audience, the audience list, the chat, the bottom bar and its tools.
        int[] overlay = {R.id.cv9, R.id.cgs, R.id.cob, R.id.bor, R.id.blx, R.id.dt0, R.id.bm5};
        await(() -> BroadcastTests.started(screen) && Arrays.stream(overlay).allMatch(id -> screen.findViewById(id).isShown()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, backend.get().requests("/live/start").size());
        assertTrue(!screen.isFinishing() && screen.findViewById(R.id.cv9).isShown());
        // Laid out: the host's header at the top; the bar's entries (tools, tasks, more, close) side by side along the
        // bottom, each on the screen with its word; the cleared screen's buttons hidden.
        int height = screen.findViewById(R.id.cv9).getHeight(), width = screen.findViewById(R.id.cv9).getWidth();
        assertTrue(bounds(screen, R.id.cg2).bottom < height / 4);
        int right = 0;
        for (int id : new int[]{R.id.dt0, R.id.bm5, R.id.bly, R.id.nx}) {
            Rect entry = bounds(screen, id);
            assertTrue(entry.left >= right && entry.right <= width && entry.top > height * 3 / 4 && entry.bottom <= height);
            right = entry.right;
        }
        assertEquals("Close", ((TextView) screen.findViewById(R.id.nx)).getText().toString());
        for (int id : new int[]{R.id.ro, R.id.rp, R.id.r1}) assertTrue(!screen.findViewById(id).isShown());
        // The bar's task entry opens the task panel.
        screen.findViewById(R.id.bm5).performClick();
        assertEquals(MyTaskDialogActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static Rect bounds(HardLiveActivity screen, int id) {
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void withoutARealNameTheLiveIsRefusedAndTheVerificationOpens() throws Exception {
        HardLiveActivity screen = goLive("13800000009");
        await(() -> !backend.get().requests("/live/start").isEmpty() && screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnApplyRealNameActivity.class.getName(), next.getComponent().getClassName());
        // The refused screen goes, its countdown with it: the count never ends after (4 s pass).
        boolean[] ended = {false};
        LiveFragment overlay = (LiveFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveFragment).findFirst().get();
        ((CountdownFragNew) overlay.getChildFragmentManager().findFragmentById(R.id.aob)).setCallback(() -> ended[0] = true);
        live.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(Duration.ofMillis(500));
        assertTrue(backend.get().requests("/live/pause").isEmpty() && !ended[0]);
    }
}
