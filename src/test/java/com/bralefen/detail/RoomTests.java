package com.bralefen.detail;

import static standin.Await.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralefen.dispatch.ActivityJumpCenter;
import com.bralefen.manager.PreferenceManagerLite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The room tests' way in and out: a live opened as a link opens it, and the rooms a test opened left after it. */
final class RoomTests {
    private static final List<ActivityController<WatchesListActivity>> rooms = new ArrayList<>();

    private RoomTests() {
    }

    /** Starts the room of intent as the app does; closeAll() leaves it. */
    static WatchesListActivity start(Intent intent) {
        ActivityController<WatchesListActivity> room = Robolectric.buildActivity(WatchesListActivity.class, intent).setup();
        rooms.add(room);
        return room.get();
    }

    /** The controller of a room a test opened (to hand it a configuration change as the system does). */
    static ActivityController<WatchesListActivity> controller(WatchesListActivity room) {
        return rooms.stream().filter(c -> c.get() == room).findFirst().get();
    }

    /** Leaves the rooms a test opened, so none of them goes on laying out or pulling after it. */
    static void closeAll() {
        for (ActivityController<WatchesListActivity> room : rooms) {
            if (!room.get().isDestroyed()) {
                room.pause().stop().destroy();
            }
        }
        rooms.clear();
    }

    /** The room goes under another app (a share's), then comes back on top. */
    static void awayAndBack(WatchesListActivity room) {
        for (ActivityController<WatchesListActivity> controller : rooms) {
            if (controller.get() == room) {
                controller.pause().stop().restart().resume();
            }
        }
    }

    /** Signed in as uid, opens liveId through ActivityJumpCenter (which loads its feed) and returns the room it starts. */
    static WatchesListActivity open(String uid, String liveId) throws Exception {
        return open(uid, liveId, null);
    }

    /** As open(uid, liveId), the link naming the live's anchor (userid). */
    static WatchesListActivity open(String uid, String liveId, String anchorUid) throws Exception {
        PreferenceManagerLite.putStringPref("uid", uid);
        ActivityJumpCenter jump = Robolectric.buildActivity(ActivityJumpCenter.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityJumpCenter.class).putExtra("playtid", liveId).putExtra("userid", anchorUid)).setup().get();
        await(() -> shadowOf(jump).peekNextStartedActivity() != null);
        return start(shadowOf(jump).getNextStartedActivity());
    }
}
