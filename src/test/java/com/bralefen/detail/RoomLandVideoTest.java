package com.bralefen.detail;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralefen.live.layout.LiveLayoutManager.LayoutType;
import com.prinono.zego.PlayView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** In the room: a landscape video (L1003, pushed at 1280x720) is laid out by LiveLandVideoPort. */
@RunWith(RobolectricTestRunner.class)
public class RoomLandVideoTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leaveRooms() {
        RoomTests.closeAll();
    }
    private WatchesListActivity room;
    private PlayView play;

    /** Opens the live as a link does, signed in as uid, and waits for its first frame (and size). */
    private void open(String uid, String liveId) throws Exception {
        room = RoomTests.open(uid, liveId);
        await(() -> room.findViewById(R.id.ny) != null);
        View view = room.findViewById(R.id.cfv);
        while (!(view instanceof PlayView)) {
            view = (View) view.getParent();
        }
        play = (PlayView) view;
        // The player reports the stream's size (debugWindowX) a moment after it starts.
        Field size = WatchesListActivity.class.getDeclaredField("debugWindowX");
        size.setAccessible(true);
        await(() -> { try { return size.getInt(room) > 0; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
    }

    /** The phone turned: the room hears the new configuration. */
    private void turn(String orientation) {
        RuntimeEnvironment.setQualifiers("+" + orientation);
        RoomTests.controller(room).configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertTrue(RoomTests.controller(room).get() == room); // the room takes the change itself, not recreated
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLandscapeVideoShowsInPortraitAndSplitsEvenlyInLandscape() throws Exception {
        open("31001", "L1003");
        assertEquals(LayoutType.PORTAL_DIFFERENT_SIZE, play.getLayoutManager().getLayoutType());
        turn("land");
        assertEquals(LayoutType.LAND_SPLIT_EQUAL, play.getLayoutManager().getLayoutType());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) play.rightFrame.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(play.editInputView.getPaddingRight() > 0);
        turn("port");
        assertEquals(LayoutType.PORTAL_DIFFERENT_SIZE, play.getLayoutManager().getLayoutType());
        assertEquals(0, play.editInputView.getPaddingRight());
    }

    @Test
    public void aPortraitVideoIsNotSplit() throws Exception {
        open("31001", "L1005");
        turn("land");
        assertEquals(LayoutType.PORTAL_DIFFERENT_SIZE, play.getLayoutManager().getLayoutType());
    }
}
