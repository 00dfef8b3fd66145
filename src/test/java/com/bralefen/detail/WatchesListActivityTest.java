/*
 * Robolectric tests that open WatchesListActivity with a LiveFeed fetched through DataSupport,
 * then wait on its views, its player and the requests recorded by the backend rule. The helper
 * feed turns the feed callback into a blocking call, and text reads a TextView. The helper fling
 * sends a horizontal gesture, and playing reads the player's stream through reflection.
 * WatchesPagerManager is a process-wide singleton, so the live list one test puts under the tag
 * "live" is emptied after each test, and rooms opened through RoomTests are closed then too.
 */
package com.bralefen.detail;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.refactor.DataSupport;
import com.bralefen.live.WatchesPagerManager;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.views.VerticalViewPager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WatchesListActivityTest {
    /**
     * Each test reads backend.get() to inspect the requests the app made and the state they left.
     */
    @Rule public BackendRule backend = new BackendRule();

    @After
    public void leaveRooms() {
        RoomTests.closeAll();
    }

    @org.junit.After
    public void forgetTheList() {
        // getInstance returns one shared manager, so the two-feed list put by the swipe test would
        // otherwise still be under "live" when later tests open a room.
        WatchesPagerManager.getInstance().putFeeds("live", java.util.Collections.<LiveFeed>emptyList());
    }

    /** The live's feed from /feed/info, loaded as ActivityJumpCenter loads it. */
    static LiveFeed feed(String liveId) throws InterruptedException {
        // A one-slot array is used because the anonymous listener can only capture an effectively
        // final local, but it can still write into the array.
        LiveFeed[] got = new LiveFeed[1];
        DataSupport data = new DataSupport();
        data.setOnGetFeedInfoListener(new DataSupport.OnGetFeedInfoListener() {
            @Override public void start() { }
            // The cast assumes /feed/info returns a LiveFeed for a live id; any other feed type
            // would throw inside the callback, and got[0] would stay null.
            @Override public void onSuccess(BaseFocusFeed feed, String id, boolean cache) { got[0] = (LiveFeed) feed; }
            // A failure leaves got[0] null, so the await below goes on polling rather than
            // returning a null feed.
            @Override public void onFailure(int errno, String msg, boolean cache) { }
        });
        data.loadFeed(liveId, false);
        // loadFeed is asynchronous, so the result is polled for instead of read straight after the
        // call.
        await(() -> got[0] != null);
        return got[0];
    }

    static WatchesListActivity open(Intent intent) {
        return RoomTests.start(intent);
    }

    static String text(WatchesListActivity a, int id) {
        TextView view = a.findViewById(id);
        // Returns null while the view is not yet in the layout, so await conditions can poll
        // before the room inflates instead of throwing.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void theRoomPlaysTheLiveAndShowsItsHost() throws Exception {
        WatchesListActivity room = open(new Intent(RuntimeEnvironment.getApplication(), WatchesListActivity.class)
                .putExtra("focusinfo", feed("L1005")));
        // The host's name arrives asynchronously, so its text is awaited; the loading view is then
        // waited out before the views R.id.cfy and R.id.cfv are checked.
        await(() -> "Kai".equals(text(room, R.id.ddj)));
        await(() -> room.getLoadingView().getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, room.findViewById(R.id.cfy).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.cfv).getVisibility());
    }

    /** A finger's fling across view from x1 to x2 (the room's layer hears it). */
    static void fling(View view, float x1, float x2) {
        // All events share the down time t and step 10 ms apart; fling(play, 100, 600) moves
        // through x = 225, 350, 475 and 600 at y = 300, then lifts at t + 50.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, 300, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, 300, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x2, 300, 0));
    }

    @Test
    public void swipingTheLayerRightHidesTheOverlayAndLeftBringsItBack() throws Exception {
        WatchesListActivity room = open(new Intent(RuntimeEnvironment.getApplication(), WatchesListActivity.class)
                .putExtra("focusinfo", feed("L1005")));
        await(() -> "Kai".equals(text(room, R.id.ddj)));
        // Two levels above R.id.efm is the layer that the fling helper's comment says hears the
        // gesture, so events are sent there rather than to the child.
        View play = (View) room.findViewById(R.id.efm).getParent().getParent();
        // A rightward fling must leave R.id.efm, R.id.cfx and R.id.cfv INVISIBLE, and the leftward
        // fling at the next step must make all three VISIBLE again.
        fling(play, 100, 600);
        for (int id : new int[]{R.id.efm, R.id.cfx, R.id.cfv}) {
            assertEquals(View.INVISIBLE, room.findViewById(id).getVisibility());
        }
        fling(play, 600, 100);
        for (int id : new int[]{R.id.efm, R.id.cfx, R.id.cfv}) {
            assertEquals(View.VISIBLE, room.findViewById(id).getVisibility());
        }
    }

    /** The stream the room's player plays, null when it plays none. */
    static String playing(WatchesListActivity room) throws Exception {
        // watchWrapper is not reachable from the test, so it is read through getDeclaredField with
        // setAccessible.
        java.lang.reflect.Field field = WatchesListActivity.class.getDeclaredField("watchWrapper");
        field.setAccessible(true);
        com.bralefen.video_render.widget.LiveWidget widget = ((SimpleWatchWrapper) field.get(room)).getLinkWatchWrapper().getLiveWidget();
        // It reports the stream only while the widget exists and isPlaying is true, so a paused or
        // absent player counts as null.
        return widget != null && widget.isPlaying() ? widget.getRenderInfo().sn : null;
    }

    @Test
    public void swipingUpPlaysTheNextLiveOfTheListAndLoadsMore() throws Exception {
        // Mei has come into L1008 from her device; a list of two lives under the tag "live", as a screen keeps its list for the room.
        BackendRule.post(backend.get(), "/live/join", "uid", "31003", "liveid", "L1008");
        // Both feeds are stored before jumpFocuse runs with the same tag "live" and index 0, so
        // the room starts on the first live with the second one next in its list.
        WatchesPagerManager.getInstance().putFeeds("live", java.util.Arrays.asList(feed("L1005"), feed("L1008")));
        ActivityJumpUtils.jumpFocuse(feed("L1005"), RuntimeEnvironment.getApplication(), "test", "live", 0, "");
        // jumpFocuse starts the activity through the application, so the intent it sent is picked
        // up from the shadow and opened here.
        WatchesListActivity room = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        await(() -> "Kai".equals(text(room, R.id.ddj)));
        android.view.ViewGroup root = room.findViewById(R.id.bfl);
        VerticalViewPager pager = null;
        // The loop keeps the last VerticalViewPager among root's direct children; pager stays null
        // if there is none.
        for (int i = 0; i < root.getChildCount(); i++) {
            pager = root.getChildAt(i) instanceof VerticalViewPager ? (VerticalViewPager) root.getChildAt(i) : pager;
        }
        // The lambda at the end of the test needs an effectively final copy of the loop's result.
        final VerticalViewPager swiped = pager;
        // A finger's swipe up the room's video, above the chat (which holds the pager while it is touched).
        long t = android.os.SystemClock.uptimeMillis();
        // The swipe runs down the horizontal centre. It starts at 35% of the height and each of 10
        // moves lowers the fraction by 0.03, so i = 10 reaches 0.05. The finger lifts there at t +
        // 100, 30% of the height higher.
        float x = root.getWidth() / 2f, h = root.getHeight();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, h * 0.35f, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, h * (0.35f - 0.03f * i), 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, h * 0.05f, 0));
        await(() -> "L1008".equals(room.getLiveId()) && "Jing".equals(text(room, R.id.ddj)));
        // await's condition cannot throw checked exceptions, so reflection failures from playing
        // are rethrown as AssertionError.
        await(() -> { try { return "sn_L1008".equals(playing(room)); } catch (Exception e) { throw new AssertionError(e); } });
        // The new page's live is applied twice (the page change, then its start), each loading its chat so far: once it is
        // pulled after both, Mei's join line shows once.
        com.bralefen.views.gradual.GradualLayout chat = room.findViewById(R.id.cfy);
        // Three or more /live/chat requests for L1008 are required before counting, so the check
        // runs only after both loads of the new page have landed.
        await(() -> backend.get().requests("/live/chat").stream().filter(r -> "L1008".equals(r.params.get("liveid"))).count() >= 3
                && chat.getLines().stream().anyMatch(line -> line.toString().equals("Mei joined")));
        assertEquals(1, chat.getLines().stream().filter(line -> line.toString().equals("Mei joined")).count());
        // Near the list's end the room pages on through the channel's lives (/feed/liveList).
        await(() -> swiped.getAdapter().getCount() == 7 + 2);
        // The first /feed/liveList request must carry name=live, the tag the list was stored and
        // opened under.
        assertEquals("live", backend.get().requests("/feed/liveList").get(0).params.get("name"));
    }
}
