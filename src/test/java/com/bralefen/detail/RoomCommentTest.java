/*
 * Tests a live room's comment bar under Robolectric against BackendRule's backend. open waits for
 * the bar's say-hi button and a loaded fly price, then opens the input. send types the text, taps
 * send and drains the main looper. One test checks three things: a blank comment is refused with a
 * toast, a real one reaches /comment/send with the host's uid and shows as a styled chat line, and
 * viewers' joins appear as join lines. The other checks that a fly comment with no cards or coins
 * leads through a cost dialog to a recharge dialog and the payment activity, and that nothing is
 * sent.
 */
package com.bralefen.detail;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralefen.dispatch.ActivityJumpCenter;
import com.bralefen.payment.PaymentDialogActivity;
import com.bralefen.views.emojiedit.liveflyscreenview.FlyCommentManager;
import com.bralefen.views.gradual.GradualLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** In the room: a chat comment, an empty one, a viewer's join, a fly comment without cards or coins. */
@RunWith(RobolectricTestRunner.class)
public class RoomCommentTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leaveRooms() {
        RoomTests.closeAll();
    }
    private WatchesListActivity room;

    /** Opens the live from ActivityJumpCenter as a link does, signed in as uid, and the bar's "Say hi". */
    private void open(String uid, String liveId) throws Exception {
        room = RoomTests.open(uid, liveId);
        // The fly price must already be loaded, because the fly test reads the price label and
        // expects 10 coins.
        await(() -> room.findViewById(R.id.o1) != null && FlyCommentManager.getInstance().getFlyPrice() > 0);
        room.findViewById(R.id.o1).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.aoc).getVisibility());
    }

    private void send(String text) {
        ((EditText) room.findViewById(R.id.room_input_edit)).setText(text);
        room.findViewById(R.id.room_input_send).performClick();
        // Without idling, the toast or dialog that the send produces is not yet there for the next
        // line to read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button button(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match and casts it to Button. A dialog without that text makes get(0)
        // throw.
        return (Button) found.get(0);
    }

    @Test
    public void aCommentReachesTheServerAndShowsInTheChatButAnEmptyOneIsNotSent() throws Exception {
        // 31004 joins before this device opens the room, so his join line can only come from the
        // chat history the room loads.
        join("31004");
        open("31001", "L1005");
        send("   ");
        assertEquals("Write something first", ShadowToast.getTextOfLatestToast());
        send("Hello there");
        await(() -> !backend.get().comments("L1005").isEmpty());
        // Exactly one send request, which shows the blank text made no request at all.
        assertEquals(1, backend.get().requests("/comment/send").size());
        assertEquals("Hello there", backend.get().comments("L1005").get(0).getString("content"));
        assertEquals("31005", backend.get().requests("/comment/send").get(0).params.get("hostuid"));
        GradualLayout chat = room.findViewById(R.id.cfy);
        await(() -> chat.getLines().stream().anyMatch(line -> line.toString().contains("Hello there")));
        CharSequence line = chat.getLines().stream().filter(l -> l.toString().contains("Hello there")).findFirst().get();
        // The chat line must carry at least one span, so it is not shown as plain text.
        assertTrue(line instanceof Spanned && ((Spanned) line).getSpans(0, line.length(), Object.class).length > 0);
        // Yu, who came in before, has his join line from the chat so far; Mei comes in from her device now: hers too.
        await(() -> chat.getLines().stream().anyMatch(l -> l.toString().equals("Yu joined")));
        join("31003");
        await(() -> chat.getLines().stream().anyMatch(l -> l.toString().equals("Mei joined")));
    }

    /** Another viewer (uid) comes into L1005 from his own device. */
    private void join(String uid) throws Exception {
        // Posts as that viewer straight to the backend, not through the room under test.
        BackendRule.post(backend.get(), "/live/join", "uid", uid, "liveid", "L1005");
    }

    @Test
    public void aFlyCommentWithoutCardsOrCoinsAsksToRecharge() throws Exception {
        open("31009", "L1005");
        room.findViewById(R.id.room_input_fly).performClick();
        assertTrue(((TextView) room.findViewById(R.id.room_input_fly_monitor)).getText().toString().contains("10 coins"));
        send("Up it goes");
        Dialog cost = ShadowDialog.getLatestDialog();
        // OK accepts the fly comment's cost. With no cards or coins, a second dialog, the recharge
        // one, follows.
        button(cost, "OK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge != cost && recharge.isShowing());
        button(recharge, "Recharge").performClick();
        Intent pay = shadowOf(room).getNextStartedActivity();
        assertEquals(PaymentDialogActivity.class.getName(), pay.getComponent().getClassName());
        // No comment request went out, since nothing was paid.
        assertTrue(backend.get().requests("/comment/send").isEmpty());
    }
}
