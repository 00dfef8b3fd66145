/*
 * Tests the room bar's fast-gift button, the free-gift sequence and the first-charge offer. open
 * resets the app-wide ExternalGiftSequenceManager, opens the room and waits for the gift button.
 * get reads a backend path over plain HTTP. The fast-gift test checks the /activity/externalGift
 * request and the page URI the button opens. The sequence test waits through a cooldown until one
 * gift is usable. The last test logs in a new mobile user by SMS code, sends a Rose, and follows
 * Recharge into PaymentDialogActivity and on to its offer page.
 */
package com.bralefen.detail;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralefen.dispatch.ActivityH5Inner;
import com.bralefen.giftnew.manager.GiftView;
import com.bralefen.payment.PaymentDialogActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** In the room: the bar's fast gift and free-gift sequence; the great-value package after the recharge prompt. */
@RunWith(RobolectricTestRunner.class)
public class RoomFastGiftTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leaveRooms() {
        RoomTests.closeAll();
    }
    private WatchesListActivity room;

    /** Opens the live as a link does, signed in as uid. */
    private void open(String uid, String liveId) throws Exception {
        // The sequence manager is the app's one instance: earlier rooms of this run are left behind.
        com.bralefen.detail.refactor.livefeature.actionbar.ExternalGiftSequenceManager.getInstance().setRoom(null, null);
        room = RoomTests.open(uid, liveId);
        await(() -> room.findViewById(R.id.ny) != null);
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns null instead of throwing, so waits can use it as a presence test.
        return found.isEmpty() ? null : found.get(0);
    }

    private String get(String path) throws Exception {
        // Reads the whole body into a string with the platform's default charset.
        return new String(new URL(backend.get().url() + path).openStream().readAllBytes());
    }

    @Test
    public void theRoomsFastGiftShowsInTheBarAndOpensItsPage() throws Exception {
        open("31001", "L1005");
        View button = room.findViewById(R.id.p0);
        await(() -> button.getVisibility() == View.VISIBLE);
        // The request names the host 31005 as anchor, the same uid the page's author parameter
        // must carry.
        assertEquals("31005", backend.get().requests("/activity/externalGift").get(0).params.get("anchor"));
        button.performClick();
        // The page arrives as an Intent whose data URI holds the host, the path, and the live and
        // host ids as query parameters.
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals("h5.example", page.getData().getHost());
        assertEquals("/fastgift/kai", page.getData().getPath());
        assertEquals("L1005", page.getData().getQueryParameter("relateid"));
        assertEquals("31005", page.getData().getQueryParameter("author"));
    }

    @Test
    public void theFreeGiftCoolsDownThenIsReceived() throws Exception {
        open("31001", "L1005");
        View sequence = room.findViewById(R.id.aii);
        await(() -> sequence.getVisibility() == View.VISIBLE && sequence.findViewById(R.id.a81).getVisibility() == View.VISIBLE);
        // While the gift cools down, the countdown label ends in s for seconds and the usable
        // count is empty.
        assertTrue(((TextView) sequence.findViewById(R.id.dnq)).getText().toString().endsWith("s"));
        TextView usable = sequence.findViewById(R.id.dq1);
        assertEquals("", usable.getText().toString());
        // When the cooldown ends the button asks again: the stand-in's cooldown from the first ask is over, one gift is usable.
        // The stand-in counts real seconds: the room's clock is kept behind them.
        await(() -> "1".contentEquals(usable.getText()));
        assertEquals("1", usable.getText().toString());
        assertEquals(View.GONE, sequence.findViewById(R.id.a81).getVisibility());
        // At least two asks are expected: the first starts the cooldown, and a later one, after it
        // ends, finds the gift usable.
        assertTrue(backend.get().requests("/gift/sequence").size() >= 2);
        assertEquals("L1005", backend.get().requests("/gift/sequence").get(0).params.get("liveid"));
    }

    @Test
    public void aNewUserOpensTheGreatValuePackageFromTheRechargePrompt() throws Exception {
        get("/user/sendSmsCode?mobile=13800000077");
        // A fresh number logs in as a new user, and the SMS code is read back from the backend.
        String uid = new JSONObject(get("/user/mobileLogin?mobile=13800000077&code=" + backend.get().smsCode("13800000077")))
                .getJSONObject("data").getString("uid");
        open(uid, "L1005");
        GiftView panel = room.findViewById(R.id.cg1);
        room.findViewById(R.id.ny).performClick();
        // A balance of 0 or more means it has loaded, and the Rose tile must be listed as well.
        await(() -> panel.getBalance() >= 0 && find(panel, "Rose") != null);
        ((View) find(panel, "Rose").getParent()).performClick();
        find(panel, "Send").performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Recharge").performClick();
        Intent pay = shadowOf(room).getNextStartedActivity();
        assertEquals(PaymentDialogActivity.class.getName(), pay.getComponent().getClassName());
        // Robolectric only records started activities, so the payment activity is built by hand
        // from the captured Intent.
        PaymentDialogActivity payment = Robolectric.buildActivity(PaymentDialogActivity.class, pay).setup().get();
        View offer = payment.findViewById(R.id.ar0);
        await(() -> offer.getVisibility() == View.VISIBLE);
        offer.findViewById(R.id.b09).performClick();
        // The offer starts its page from the application, so the Intent is read there and not from
        // the room.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityH5Inner.class.getName(), page.getComponent().getClassName());
        // The offer page's URL must carry the new user's uid.
        assertEquals("https://activity.example/firstcharge?uid=" + uid, page.getDataString());
    }
}
