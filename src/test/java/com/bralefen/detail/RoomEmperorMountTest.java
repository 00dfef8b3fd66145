/*
 * Tests what a live room does when the emperor, uid 31002, joins it. openThenEmperorJoins opens
 * L1005 and waits until the room's own /live/join is recorded. It then takes the chat's worship
 * banner, empties GiftWidget.shown, and posts the emperor's join. post sends form requests as any
 * uid through the app's own HTTP client. The tests check four things: the dragon pack is fetched
 * once and unpacked before it plays, a viewer's car plays after the dragon, a viewer's worship
 * reaches /noble/worship and shows a reward, and the banner closes both for viewers and for the
 * emperor himself.
 */
package com.bralefen.detail;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.bralefen.detail.emperor.EmperorWorshipAwardDialog;
import com.bralefen.detail.emperor.EmperorWorshipView;
import com.bralefen.network.HttpClientNative;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.video_render.widget.GiftWidget;
import com.bralefen.views.gradual.GradualLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import cn.ruzuo.hj.R;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import standin.BackendRule;

/** In the room: the emperor joins the live; his dragon's entrance plays, his worship banner shows. */
@RunWith(RobolectricTestRunner.class)
public class RoomEmperorMountTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leaveRooms() {
        RoomTests.closeAll();
    }
    private EmperorWorshipView banner;

    /** Opens L1005 signed in as uid as a link does; then the emperor 31002 joins it from his device. */
    private void openThenEmperorJoins(String uid) throws Exception {
        WatchesListActivity room = RoomTests.open(uid, "L1005");
        // The room's own join must be recorded first, so the emperor's join is the later one.
        await(() -> room.findViewById(R.id.ny) != null && !backend.get().requests("/live/join").isEmpty());
        banner = ((GradualLayout) room.findViewById(R.id.cfy)).getWorshipView();
        // Cleared before the emperor's join, so the list holds only the entrances played from that
        // join onward.
        GiftWidget.shown.clear();
        post("/live/join", "liveid", "L1005");
    }

    /** A request of the emperor's (uid 31002) device to the stand-in. */
    private void post(String path, String key, String value) throws Exception {
        post("31002", path, key, value);
    }

    /** A request of uid's device to the stand-in. */
    private void post(String uid, String path, String key, String value) throws Exception {
        Request request = new Request.Builder().url(backend.get().url() + path)
                .post(new FormBody.Builder().add("uid", uid).add(key, value).build()).build();
        // try-with-resources closes the response. A non-2xx answer fails the test here.
        try (Response response = HttpClientNative.getInstance().getClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    private static ArrayList<View> find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    @Test
    public void theEmperorsDragonPlaysWithItsPackFetched() throws Exception {
        openThenEmperorJoins("31001");
        String dragon = FileUtilsLite.getMountDir() + "dragon_v1";
        await(() -> GiftWidget.shown.contains(dragon));
        // Runs two more seconds of main-looper time, so a playback error would already have
        // fetched the pack again before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The pack was downloaded (MD5 checked) and unpacked before the entrance was shown, so it played (no error refetched it).
        assertEquals(1, backend.get().requests("/effects/dragon_v1.zip").size());
        // frame_2.png under the mount directory shows the zip was unpacked in place.
        assertTrue(new File(dragon, "frame_2.png").isFile());
        // A single entry means the dragon played once and was not shown again.
        assertEquals(1, GiftWidget.shown.size());
    }

    @Test
    public void aViewersMountEntersAfterTheEmperorsDragon() throws Exception {
        openThenEmperorJoins("31001");
        post("31003", "/live/join", "liveid", "L1005");
        String dragon = FileUtilsLite.getMountDir() + "dragon_v1", car = FileUtilsLite.getMountDir() + "car_v2";
        await(() -> GiftWidget.shown.contains(car));
        // The exact list shows the viewer's car entered after the emperor's dragon and that
        // nothing else played.
        assertEquals(java.util.Arrays.asList(dragon, car), GiftWidget.shown);
    }

    @Test
    public void aViewerWorshipsTheEmperorAndGetsHisReward() throws Exception {
        openThenEmperorJoins("31001");
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(1, find(banner, "Emperor Bo is here: worship him for a reward").size());
        banner.findViewById(R.id.aew).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof EmperorWorshipAwardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing() && !find(reward.getWindow().getDecorView(), "his dragon border for 3 days").isEmpty());
        assertEquals("31002", backend.get().requests("/noble/worship").get(0).params.get("emperorUid"));
        assertEquals("L1005", backend.get().requests("/noble/worship").get(0).params.get("liveId"));
        // Once this viewer has worshipped, the banner is gone for them.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theEmperorClosingHisBannerTakesItAwayForTheViewers() throws Exception {
        openThenEmperorJoins("31001");
        await(() -> banner.getVisibility() == View.VISIBLE);
        // The close comes from the emperor's device, so the viewer's room learns of it from the
        // server, not from a local click.
        post("/noble/closeWorship", "type", "1");
        await(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void theEmperorClosesHisOwnBanner() throws Exception {
        openThenEmperorJoins("31002");
        await(() -> banner.getVisibility() == View.VISIBLE);
        // The emperor sees his own line, not the viewers' worship prompt.
        assertEquals(1, find(banner, "Your subjects may worship you now").size());
        banner.findViewById(R.id.aev).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "For today").get(0).performClick();
        await(() -> banner.getVisibility() == View.GONE);
        // Choosing For today sends type 1, the same value the viewer-side test posts.
        assertEquals("1", backend.get().requests("/noble/closeWorship").get(0).params.get("type"));
    }
}
