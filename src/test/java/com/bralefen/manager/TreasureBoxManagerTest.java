/*
 * Exercises the TreasureBoxManager singleton in three areas: the share report sent when the user
 * returns after sharing, the key state that is fetched afterwards and posted over EventBus, and
 * the once-a-day share dot stored per user. resetState in setup clears what the shared instance
 * kept from earlier tests.
 */
package com.bralefen.manager;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralefen.bean.TreasureBoxBean;
import com.bralefen.share.ShareInfo;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TreasureBoxManagerTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    /**
     * There is only one shared instance, so state from earlier tests stays unless resetState
     * clears it.
     */
    private final TreasureBoxManager manager = TreasureBoxManager.getInstance();
    private TreasureBoxBean keysPosted;

    @Before
    public void signIn() {
        PreferenceManagerLite.putStringPref("uid", "31001");
        manager.resetState();
    }

    @Subscribe
    public void onKeys(TreasureBoxBean bean) {
        keysPosted = bean;
    }

    /**
     * Backdates lastShareTime by millis so that reportShareStatistic sees that much time since
     * sharing; the fixed pause gives any report time to reach the backend.
     */
    private void returnAfterSharing(long millis) {
        manager.shareInfo = new ShareInfo();
        manager.shareInfo.releateId = "live-7";
        manager.lastShareTime = System.currentTimeMillis() - millis;
        manager.reportShareStatistic();
        await(Duration.ofMillis(300));
    }

    @Test
    public void aReturnThreeToThirtySecondsAfterSharingReportsTheShareWhichSetsAKey() throws Exception {
        // One second is below the window and forty seconds is above it, so neither return sends a
        // report.
        returnAfterSharing(1000);
        returnAfterSharing(40000);
        assertTrue(standIn.get().requests("/share/report").isEmpty());

        // Five seconds falls inside the window, so the report goes out and carries the share's
        // releateId as relateid.
        returnAfterSharing(5000);
        await(() -> !standIn.get().requests("/share/report").isEmpty());
        assertEquals("live-7", standIn.get().requests("/share/report").get(0).params.get("relateid"));

        // The listener is registered only around the fetch, so onKeys receives the TreasureBoxBean
        // the manager posts.
        EventBusManager.getInstance().getEventBus().register(this);
        manager.requestTreasureBoxData();
        await(() -> keysPosted != null);
        EventBusManager.getInstance().getEventBus().unregister(this);
        assertTrue(manager.hasTreasureBox());
        assertEquals("treasure/key_tong.json", manager.getTreasureBoxJsonPath());
    }

    @Test
    public void theDailyDotShowsOnceADayUntilItIsClicked() {
        // The preference key is daily_share_dot with the uid appended, here 31001.
        PreferenceManagerLite.putStringPref("daily_share_dot31001", "{\"2000-01-01\":0}");
        assertTrue(manager.hasFakeDot());
        manager.clickShareDot();
        assertFalse(manager.hasFakeDot());
        manager.resetState();
        assertFalse("dismissed for the rest of the day", manager.hasFakeDot());
    }
}
