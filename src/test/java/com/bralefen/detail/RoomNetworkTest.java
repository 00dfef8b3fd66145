/*
 * Checks that a live room started on a mobile connection tells the viewer with a toast. The test
 * fakes the active network through the ConnectivityManager shadow, starts the room on a feed for
 * L1005 through RoomTests, and reads the latest toast. closeAll() after each test destroys the
 * rooms it started.
 */
package com.bralefen.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RoomNetworkTest {
    @Rule public BackendRule backend = new BackendRule();

    @After
    public void leaveRooms() {
        RoomTests.closeAll();
    }

    @Test
    public void onA3GNetworkTheRoomSaysItPlaysOnMobileData() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set before the room starts, so the connection is already mobile when the
        // room is created.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true, NetworkInfo.State.CONNECTED));
        RoomTests.start(new Intent(RuntimeEnvironment.getApplication(), WatchesListActivity.class)
                .putExtra("focusinfo", WatchesListActivityTest.feed("L1005")));
        assertEquals("Playing on mobile data", ShadowToast.getTextOfLatestToast());
    }
}
