/*
 * Tests the room's header, exit guide, more menu, audience panel and bottom bar under Robolectric.
 * open waits until the header shows the host's name. list takes a RecyclerView from the latest
 * dialog and lays it out at 720 by 720 pixels so its rows exist as children, and row reads one
 * row's text. The tests tap through the UI, then check both the screen and the requests the
 * backend recorded, such as /relation/follow, /share/report and /live/audience. App-wide
 * singletons such as TreasureBoxManager and the float window helper carry state across rooms, so
 * the tests reset them or check them explicitly.
 */
package com.bralefen.detail;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.dialog.GuideFocusDialog;
import com.bralefen.dispatch.ActivityJumpCenter;
import com.bralefen.imchat.api.ImApi;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.manager.TreasureBoxManager;
import com.bralefen.mytask.MyTaskDialogActivity;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.widget.LiveWidget;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import java.time.Duration;
import cn.ruzuo.hj.R;
import standin.BackendRule;

/** In the room: follow from the header, the exit guide, the more menu, the audience panel; the bottom bar's task entry and treasure box. */
@RunWith(RobolectricTestRunner.class)
public class RoomFollowMenuTest {
    @Rule public final BackendRule backend = new BackendRule();

    @After
    public void leaveRooms() {
        RoomTests.closeAll();
    }
    private WatchesListActivity room;

    /** Opens the live from ActivityJumpCenter as a link does, signed in as uid. */
    private void open(String uid, String liveId) throws Exception {
        room = RoomTests.open(uid, liveId);
        // The name view exists before it has text, so waiting for text means the live's data has
        // arrived.
        await(() -> room.findViewById(R.id.ddj) != null && text(room.findViewById(R.id.ddj)).length() > 0);
    }

    private static String text(View view) { return ((TextView) view).getText().toString(); }

    private static RecyclerView list(int id) {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(id);
        // A RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 720);
        return list;
    }

    /**
     * i is a child position, so only rows that fit inside the 720-pixel layout can be read.
     */
    private static String row(int id, int i, int name) { return text(list(id).getChildAt(i).findViewById(name)); }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void theBottomBarsTaskEntryOpensTheTaskPanel() throws Exception {
        open("31001", "L1005");
        View bar = room.findViewById(R.id.cfv), task = room.findViewById(R.id.v2_bottom_task);
        int[] at = new int[2], barAt = new int[2];
        task.getLocationInWindow(at);
        bar.getLocationInWindow(barAt);
        // A finger's tap at the entry's middle on the bar: no other entry lies over it on a 360dp phone.
        float x = at[0] - barAt[0] + task.getWidth() / 2f, y = at[1] - barAt[1] + task.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart let the bar's own touch handling pick the entry, which a
        // performClick would skip.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent panel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyTaskDialogActivity.class.getName(), panel.getComponent().getClassName());
        // The extra tells the task panel it was opened from the live room.
        assertTrue(panel.getBooleanExtra(MyTaskDialogActivity.Companion.getLivingWatchRoomTaskKey(), false));
        // Every entry the bar shows lies inside it, over no other (the box's and the fast gift's once their data is in).
        await(() -> room.findViewById(R.id.ri).isShown() && room.findViewById(R.id.p0).isShown());
        java.util.List<android.graphics.Rect> shown = new java.util.ArrayList<>();
        // Each of the eleven entries that is shown must end within the bar's width and overlap
        // none checked before it.
        for (int id : new int[]{R.id.r0, R.id.o2, R.id.q2, R.id.v2_bottom_task, R.id.p0, R.id.ny, R.id.pr, R.id.pb, R.id.ri, R.id.q0, R.id.rs}) {
            android.graphics.Rect rect = new android.graphics.Rect();
            if (room.findViewById(id).isShown() && room.findViewById(id).getGlobalVisibleRect(rect)) {
                assertTrue(rect.right <= bar.getWidth() && shown.stream().noneMatch(other -> android.graphics.Rect.intersects(other, rect)));
                shown.add(rect);
            }
        }
        // All eleven must pass, so none may be hidden to make room for the others.
        assertEquals(11, shown.size());
    }

    @Test
    public void theTreasureBoxShowsItsDailyDotAndOpensTheShareWhichEarnsAKeyOnceBack() throws Exception {
        // The manager is app-wide, and resetting it drops share state left by earlier tests.
        TreasureBoxManager.getInstance().resetState();
        open("31001", "L1005");
        // The box's data the room asked on opening (no key yet) is in before the share, so it can't land after the key's.
        await(() -> room.findViewById(R.id.rj).isShown() && backend.get().requests("/share/treasureBox").size() == 1);
        room.findViewById(R.id.ri).performClick();
        // Opening the box clears its daily dot.
        assertFalse(room.findViewById(R.id.rj).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.h7_share_system).performClick();
        TreasureBoxManager.getInstance().lastShareTime -= 5000; // five seconds in the other app
        RoomTests.awayAndBack(room);
        await(() -> !backend.get().requests("/share/report").isEmpty());
        assertEquals("L1005", backend.get().requests("/share/report").get(0).params.get("relateid"));
        // The box's data is asked once the report is answered, so the key shows from this one return.
        await(() -> room.findViewById(R.id.bvv).isShown() && room.findViewById(R.id.rj).isShown());
        // One report only, for the single return.
        assertEquals(1, backend.get().requests("/share/report").size());
        ShadowDialog.getLatestDialog().dismiss();
        room.findViewById(R.id.bvv).performClick(); // the key's animation opens the share too
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.h7_share_system) != null);
        ((com.prinono.zego.PlayBottomView) room.findViewById(R.id.cfv)).setTreasureBoxVisible(false);
        java.util.ArrayList<View> box = new java.util.ArrayList<>();
        room.findViewById(R.id.cfv).findViewsWithText(box, "Box", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(box.isEmpty()); // the box hidden takes its label with it
    }

    @Test
    public void theHeaderFollowsTheHost() throws Exception {
        open("31001", "L1005");
        assertEquals("Kai", text(room.findViewById(R.id.ddj)));
        room.findViewById(R.id.ddi).performClick();
        await(() -> !backend.get().requests("/relation/follow").isEmpty());
        assertEquals("31005", backend.get().requests("/relation/follow").get(0).params.get("follow_uid"));
        await(() -> room.findViewById(R.id.dd4).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, room.findViewById(R.id.ddi).getVisibility());
    }

    @Test
    public void leavingUnfollowedAsksToFollowAndBothButtonsCloseTheRoom() throws Exception {
        PreferenceManagerLite.putBooleanPref("guide_new_user_over", true);
        PreferenceManagerLite.putBooleanPref("watch_live_auto_float", false); // else back floats the live that plays
        // The room is opened again for each button, since both buttons close it.
        for (int button : new int[]{R.id.exit_button, R.id.focus_button}) {
            open("31001", "L1005");
            await(room::isFullscreenMode); // a portrait video fills the portrait screen
            // Moves the clock 91 seconds on, as if the user had watched that long before pressing
            // back.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(91));
            room.onBackPressed();
            await(() -> room.getSupportFragmentManager().findFragmentByTag(GuideFocusDialog.Companion.getTAG()) != null);
            ((GuideFocusDialog) room.getSupportFragmentManager().findFragmentByTag(GuideFocusDialog.Companion.getTAG()))
                    .getDialog().findViewById(button).performClick();
            assertTrue(room.isFinishing());
        }
        await(() -> !backend.get().requests("/relation/follow").isEmpty());
        // One follow in total: only the focus button sends it, while the exit button closes the
        // room without a request.
        assertEquals(1, backend.get().requests("/relation/follow").size());
    }

    @Test
    public void theMoreMenuShowsTheUnreadCountAndItsTasksAndRecordWork() throws Exception {
        open("31001", "L1005");
        ImApi.getInstance().relogin(true);
        room.findViewById(R.id.q0).performClick();
        // The menu has ten rows, and the first row's count must be filled in before it is read.
        await(() -> list(R.id.dju).getChildCount() == 10 && !text(list(R.id.dju).getChildAt(0).findViewById(R.id.a89)).isEmpty());
        assertEquals("私信", row(R.id.dju, 0, R.id.c4u));
        // The count is parsed as an integer, so any non-number fails, and it must be at least
        // three.
        assertTrue(Integer.parseInt(row(R.id.dju, 0, R.id.a89)) >= 3);
        assertEquals("我的装备", row(R.id.dju, 9, R.id.c4u));
        Dialog menu = ShadowDialog.getLatestDialog();
        // Row 1 closes the menu and starts MyTaskDialogActivity.
        list(R.id.dju).getChildAt(1).performClick();
        assertFalse(menu.isShowing());
        assertEquals("com.bralefen.mytask.MyTaskDialogActivity", shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        room.findViewById(R.id.q0).performClick();
        await(() -> list(R.id.dju).getChildCount() == 10);
        // Row 2 starts the recording, which hides the bar.
        list(R.id.dju).getChildAt(2).performClick();
        assertEquals(View.INVISIBLE, room.findViewById(R.id.cfv).getVisibility()); // the screen cleared to the video
        RoomTests.awayAndBack(room); // stopped under another app, the recording ends: the screen comes back
        assertEquals(View.VISIBLE, room.findViewById(R.id.cfv).getVisibility());
    }

    @Test
    public void theMoreMenusMinimizePutsThePlayingLiveInTheFloatWindow() throws Exception {
        // Granting the overlay permission lets the minimize show a float window.
        ShadowSettings.setCanDrawOverlays(true);
        open("31001", "L1005");
        await(room::isFullscreenMode); // the first frame is in
        room.findViewById(R.id.q0).performClick();
        await(() -> list(R.id.dju).getChildCount() == 10);
        // Row 7 is the minimize entry.
        list(R.id.dju).getChildAt(7).performClick();
        long minimized = SystemClock.uptimeMillis();
        assertTrue(WatchesLiveFloatWindowHelper.INSTANCE.isShowing());
        await(() -> WatchesLiveFloatWindowHelper.INSTANCE.getFloatContainer().findViewById(R.id.cfv) != null); // the room's views
        // The room closes (its exit told once) and its live plays on in the window; a tap on the window opens the room again.
        assertTrue(room.isFinishing());
        await(() -> !backend.get().requests("/live/audienceEvent").isEmpty());
        // Waits half a second more, so a second audienceEvent would be counted if one were sent.
        await(Duration.ofMillis(500));
        assertEquals(1, backend.get().requests("/live/audienceEvent").size());
        // The room is destroyed, but the live must keep playing in the float window.
        RoomTests.controller(room).pause().stop().destroy();
        await(() -> SystemClock.uptimeMillis() > minimized + 1000); // the Looper is past the window's layout restore, posted 1 s after the minimize
        // The widget is looked up by the host's uid, 31005.
        LiveWidget live = VideoRenderEngine.INSTANCE.getLiveWidget("31005");
        assertTrue(live.isPlaying());
        WatchesLiveFloatWindowHelper.INSTANCE.getFloatContainer().performClick();
        // A tap on the window stops its playback there, starts the room again and hides the
        // window.
        assertFalse(live.isPlaying());
        assertEquals(WatchesListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(WatchesLiveFloatWindowHelper.INSTANCE.isShowing());
    }

    @Test
    public void theAudiencePanelListsItsTabsAndATapShowsTheUsersCard() throws Exception {
        open("31001", "L1005");
        room.findViewById(R.id.cgs).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        // The first tab lists two viewers.
        await(() -> list(R.id.cxe).getAdapter().getItemCount() == 2);
        assertEquals("Mei", row(R.id.cxe, 0, R.id.live_audience_name));
        // cba switches to the second tab, whose six rows start with the fan-club row.
        panel.findViewById(R.id.cba).performClick();
        await(() -> list(R.id.cx0).getAdapter().getItemCount() == 6);
        assertEquals("Fan club Kai's hikers · 128 members", row(R.id.cx0, 0, R.id.live_audience_name));
        assertEquals("Lin", row(R.id.cx0, 1, R.id.live_audience_name));
        panel.findViewById(R.id.c69).performClick();
        panel.findViewById(R.id.cba).performClick();
        // Switching away with c69 and back reuses the loaded list, so the audience was asked for
        // only once.
        assertEquals(1, backend.get().requests("/live/audience").size());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.cx0).getVisibility());
        // Row 3 is a user row, and the card that opens must show the same name.
        String user = row(R.id.cx0, 3, R.id.live_audience_name);
        list(R.id.cx0).getChildAt(3).performClick();
        assertEquals(user, text(ShadowDialog.getLatestDialog().findViewById(R.id.h7_card_name)));
    }

    @Test
    public void theAnchorsEmptyRoomSaysSo() throws Exception {
        // 31009 opens L1009, a room with no viewers.
        open("31009", "L1009");
        room.findViewById(R.id.cgs).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cba).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.aff).getVisibility() == View.VISIBLE);
        assertEquals("No one is watching yet", text(ShadowDialog.getLatestDialog().findViewById(R.id.afg)));
        // The audience request names the room's anchor, 31009, as userid.
        assertEquals("31009", backend.get().requests("/live/audience").get(0).params.get("userid"));
    }
}
