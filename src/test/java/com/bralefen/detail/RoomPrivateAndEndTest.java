package com.bralefen.detail;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.refactor.DataSupport;
import com.bralefen.manager.PreferenceManagerLite;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** The live room's private lives and its end screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomPrivateAndEndTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leaveRooms() {
        RoomTests.closeAll();
    }
    private WatchesListActivity room;

    /** The live's feed as ActivityJumpCenter loads it. */
    private LiveFeed loaded(String liveId) throws Exception {
        // DataSupport answers through a listener, so the feed is caught in an AtomicReference and
        // awaited; start() and onFailure() do nothing, so a failed load leaves the await waiting.
        AtomicReference<BaseFocusFeed> got = new AtomicReference<>();
        DataSupport data = new DataSupport();
        data.setOnGetFeedInfoListener(new DataSupport.OnGetFeedInfoListener() {
            public void start() { }
            public void onSuccess(BaseFocusFeed feed, String id, boolean cache) { got.set(feed); }
            public void onFailure(int errno, String msg, boolean cache) { }
        });
        data.loadFeed(liveId, false);
        await(() -> got.get() != null);
        return (LiveFeed) got.get();
    }

    /** An ended live as a list (search results) hands it to the room: its id and anchor. */
    private static LiveFeed listed(String liveId, String uid, String name) {
        LiveFeed feed = new LiveFeed();
        feed.relateid = liveId;
        feed.author = new AuchorBean();
        feed.author.uid = uid;
        feed.author.nickname = name;
        return feed;
    }

    private void open(LiveFeed feed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchesListActivity.class).putExtra("focusinfo", feed);
        room = RoomTests.start(intent);
    }

    private boolean shown(int id) {
        View view = room.findViewById(id);
        return view != null && view.isShown();
    }

    private String text(int id) {
        TextView view = room.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private RecyclerView grid() { return room.findViewById(R.id.recycler_view); }

    private String cell(int i) {
        RecyclerView grid = grid();
        // Robolectric does not lay views out by itself, so measure and layout at 720x400 give the
        // grid its child views; getChildAt(i) returns null for a cell that was not laid out.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 400);
        return ((TextView) grid.getChildAt(i).findViewById(R.id.watch_finish_item_title)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call returns the
     * next one started and none is seen twice.
     */
    private Intent started() { return shadowOf(room).getNextStartedActivity(); }

    @Test
    public void privateLiveAsksToSignInThenToUnlockBeforeItPlays() throws Exception {
        open(loaded("L1007"));
        // With no uid set, the room is expected to finish at once and start login.
        assertTrue(room.isFinishing());
        assertEquals("com.bralefen.user.LoginAndRegisterActivity", started().getComponent().getClassName());
        PreferenceManagerLite.putStringPref("uid", "31001");
        // The second open is a fresh room with the uid set, and it starts on the unlock button.
        open(loaded("L1007"));
        await(() -> shown(R.id.secret_live_unlock));
        room.findViewById(R.id.secret_live_unlock).performClick();
        await(() -> "L1007_private".equals(room.getSn()));
        assertEquals("31001", backend.get().requests("/privacy/unlock").get(0).params.get("uid"));
        assertTrue(!shown(R.id.secret_live_unlock));
        await(() -> room.getLinkWatchWrapper().getLiveWidget() != null && room.getLinkWatchWrapper().getLiveWidget().isPlaying());
        assertEquals("L1007_private", room.getLinkWatchWrapper().getLiveWidget().getRenderInfo().sn);
    }

    @Test
    public void endedLiveShowsTheCardAndRecommendedLivesAndATapOpensOne() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "31003");
        open(listed("L1002", "31002", "Bo"));
        await(() -> text(R.id.tv_name).equals("Bo") && grid().getAdapter().getItemCount() > 0);
        // The end card's time shows as two-digit pairs, such as 01:23.
        assertTrue(text(R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertEquals("Lives you may like", text(R.id.tv_moment_title));
        assertEquals("Stories from the hills", cell(0));
        room.findViewById(R.id.tv_follow).performClick();
        await(() -> text(R.id.tv_follow).equals("Following"));
        assertEquals("31002", backend.get().requests("/relation/follow").get(0).params.get("follow_uid"));
        // Each tv_more tap changes which lives the grid lists, as cells 0 and 2 show after it.
        room.findViewById(R.id.tv_more).performClick();
        assertEquals("Morning yoga", cell(2));
        grid().getChildAt(2).performClick();
        // The click's intent is taken before the next tv_more tap, which changes the grid so that
        // cell 0 becomes Party night.
        Intent next = started();
        room.findViewById(R.id.tv_more).performClick();
        assertEquals("Party night", cell(0));
        assertEquals("com.bralefen.detail.WatchesListActivity", next.getComponent().getClassName());
        LiveFeed live = next.getParcelableExtra("focusinfo");
        assertEquals("L1008", live.relateid);
        assertEquals("31008", live.author.uid);
        room = RoomTests.start(next);
        await(() -> backend.get().requests("/live/join").stream().anyMatch(r -> "L1008".equals(r.params.get("liveid"))));
        assertTrue(!room.isFinishing());
    }

    @Test
    public void anEndedLiveFromALinkShowsTheRoomsEndScreen() throws Exception {
        room = RoomTests.open("31003", "L1002", "31002");
        await(() -> grid() != null && grid().getAdapter().getItemCount() > 0);
        assertEquals("Bo", text(R.id.tv_name));
        assertEquals("Lives you may like", text(R.id.tv_moment_title));
        assertEquals("L1002", room.getLiveId());
    }

    @Test
    public void aLiveThatEndsWhileWatchedShowsTheEndScreen() throws Exception {
        BackendRule.post(backend.get(), "/user/sendSmsCode", "mobile", "13800000001"); // Lin watches, signed in on this device
        BackendRule.post(backend.get(), "/user/mobileLogin", "mobile", "13800000001", "code", backend.get().smsCode("13800000001"));
        room = RoomTests.open("31001", "L1005");
        // The room must have joined and begun pulling chat before the stop is posted, so the stop
        // arrives while the live is being watched.
        await(() -> !backend.get().requests("/live/join").isEmpty() && !backend.get().requests("/live/chat").isEmpty());
        BackendRule.post(backend.get(), "/live/stop", "liveid", "L1005", "uid", "31005"); // Kai stops it from his second device
        await(() -> shown(R.id.tv_follow) && grid().getAdapter().getItemCount() > 0);
        assertEquals("Kai", text(R.id.tv_name));
        // Once the end screen shows, the player is either gone or no longer playing.
        assertTrue(room.getLinkWatchWrapper().getLiveWidget() == null || !room.getLinkWatchWrapper().getLiveWidget().isPlaying());
    }

    @Test
    public void endedLiveShowsItsMomentsFirst() throws Exception {
        open(listed("L1011", "31001", "Lin"));
        // tv_more shows the count of the live's moments; with moments, the grid lists them first
        // and tv_more opens them by relateid.
        await(() -> shown(R.id.tv_more) && text(R.id.tv_more).equals("4个"));
        assertEquals("The high note", cell(0));
        room.findViewById(R.id.tv_more).performClick();
        assertEquals("L1011", started().getStringExtra("relateid"));
        // No uid is set in this test, so follow goes to login instead of posting.
        room.findViewById(R.id.tv_follow).performClick();
        assertEquals("com.bralefen.user.LoginAndRegisterActivity", started().getComponent().getClassName());
    }
}
