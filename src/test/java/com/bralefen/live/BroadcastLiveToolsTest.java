package com.bralefen.live;

import static standin.Await.await;
import static standin.BackendRule.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralefen.live.hard.HardLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.ruzuo.hj.R;
import standin.Backend;

/** The host's announcement, a viewer's program order, the host's red packet and lottery, each sent to the stand-in; the cleared screen. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastLiveToolsTest extends BroadcastTestCase {
    /** Live, with its chat pulled: the live's id. */
    private String goLive(String mobile) throws Exception {
        live = BroadcastTests.goLive(backend.get(), mobile);
        HardLiveActivity screen = live.get();
        await(() -> screen.findViewById(R.id.cv9).isShown() && !backend.get().requests("/live/chat").isEmpty());
        return backend.get().requests("/live/chat").get(0).params.get("liveid");
    }

    /** Tools -> notice: the text typed is sent as the live's announcement and its result is told. */
    @Test
    public void theHostSetsTheLivesAnnouncement() throws Exception {
        String liveId = goLive("13800000001");
        HardLiveActivity screen = live.get();
        screen.findViewById(R.id.dt0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.h6_tool_notice).performClick();
        assertTrue(screen.findViewById(R.id.aoc).isShown());
        ((EditText) screen.findViewById(R.id.room_input_edit)).setText("Songs at nine");
        screen.findViewById(R.id.room_input_send).performClick();
        await(() -> backend.get().requests("/live/announcement").size() == 1);
        Backend.Received sent = backend.get().requests("/live/announcement").get(0);
        assertEquals(liveId, sent.params.get("liveid"));
        assertEquals("Songs at nine", sent.params.get("notice"));
        await(() -> "Announcement saved for your next lives".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A viewer orders a program: the order shows to the host, who takes it (status 1). */
    @Test
    public void aViewersProgramOrderReachesTheHostWhoTakesIt() throws Exception {
        String liveId = goLive("13800000001");
        post(backend.get(), "/program/order", "uid", "31002", "liveid", liveId, "name", "Moon River", "amount", "200", "message", "For my mum");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dnj) != null);
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals("Bo", ((TextView) order.findViewById(R.id.e0h)).getText().toString());
        assertEquals("200豆", ((TextView) order.findViewById(R.id.dr5)).getText().toString());
        assertEquals("For my mum", ((TextView) order.findViewById(R.id.dzo)).getText().toString());
        order.findViewById(R.id.dnj).performClick();
        await(() -> backend.get().requests("/program/orderStatus").size() == 1);
        Backend.Received answer = backend.get().requests("/program/orderStatus").get(0);
        assertEquals("1", answer.params.get("status"));
        assertEquals(liveId + "-p0", answer.params.get("order_id"));
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Moon River"));
        assertTrue(!order.isShowing());
    }

    /** The entry of the host's more menu (bottom bar: More). */
    private void more(int entry) {
        live.get().findViewById(R.id.bly).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    /** More -> clear screen: the overlay clears (the host header goes), and the button it leaves brings it back. */
    @Test
    public void theClearedScreenComesBack() throws Exception {
        goLive("13800000001");
        View header = live.get().findViewById(R.id.cg2);
        more(R.id.h6_more_clear);
        assertTrue(!header.isShown() && live.get().findViewById(R.id.ro).isShown());
        live.get().findViewById(R.id.ro).performClick();
        assertTrue(header.isShown());
    }

    /** More -> red packet: the host's packet (beans, packets) is sent into the live and leaves his wallet. */
    @Test
    public void theHostSendsARedPacket() throws Exception {
        String liveId = goLive("13800000001");
        more(R.id.h6_more_red_packet);
        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.lf2_rp_amount)).setText("100");
        ((EditText) send.findViewById(R.id.lf2_rp_num)).setText("5");
        View button = send.findViewById(R.id.lf2_rp_send);
        button.performClick();
        // A quick second tap, before the answer, reaches the button only if it is still enabled: nothing more is sent.
        if (button.isEnabled()) {
            button.performClick();
        }
        await(() -> !backend.get().requests("/redpacket/send").isEmpty());
        await(Duration.ofMillis(500));
        assertEquals(1, backend.get().requests("/redpacket/send").size());
        await(() -> "Red packet sent".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Received sent = backend.get().requests("/redpacket/send").get(0);
        assertEquals(liveId, sent.params.get("liveid"));
        assertEquals("31001", sent.params.get("uid"));
        assertEquals("100", sent.params.get("amount"));
        assertEquals("5", sent.params.get("num"));
        assertTrue(!send.isShowing());
    }

    /** More -> lottery: the lottery set (prize, winners, minutes) starts, its countdown shows on the host's header, and at the draw its result is asked. */
    @Test
    public void theHostStartsALotteryAndAsksItsResultAtTheDraw() throws Exception {
        String liveId = goLive("13800000001");
        more(R.id.h6_more_lottery);
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("Teddy bear");
        ((EditText) form.getChildAt(2)).setText("1");
        ((EditText) form.getChildAt(3)).setText("1");
        form.getChildAt(4).performClick();
        await(() -> backend.get().requests("/lottery/create").size() == 1);
        Backend.Received created = backend.get().requests("/lottery/create").get(0);
        assertEquals(liveId, created.params.get("liveid"));
        assertEquals("Teddy bear", created.params.get("prize"));
        View countdown = live.get().findViewById(R.id.bv2);
        await(countdown::isShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> !backend.get().requests("/lottery/result").isEmpty());
        assertEquals("31001", backend.get().requests("/lottery/result").get(0).params.get("uid"));
    }
}
