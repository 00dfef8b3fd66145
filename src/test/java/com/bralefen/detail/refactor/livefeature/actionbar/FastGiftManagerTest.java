/*
 * Robolectric tests of FastGiftManager, which asks the backend for a room's fast gift and opens
 * its page. load waits up to two seconds for the gift callback and returns null if none came.
 * jumpToGift is checked three ways: signed in with a gift, signed out, and signed in with a bare
 * FastGift.
 */
package com.bralefen.detail.refactor.livefeature.actionbar;

import static standin.Await.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import standin.BackendRule;

/** The room's fast gift loads and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class FastGiftManagerTest {
    @Rule public BackendRule backend = new BackendRule();

    private FastGift load(String anchor) throws Exception {
        AtomicReference<FastGift> got = new AtomicReference<>();
        // shouldIntercept returns false, so nothing stops the loaded gift from reaching
        // onGiftLoaded.
        FastGiftManager.Companion.create().getExternalGift(anchor, "live1", "room1", new FastGiftManager.FastGiftRequestCallback() {
            public void onGiftLoaded(FastGift gift) { got.set(gift); }
            public boolean shouldIntercept(String relateId) { return false; }
        });
        // The deadline lets the await end after two seconds, so a gift that never arrives gives
        // null rather than hanging the test.
        long end = System.nanoTime() + 2_000_000_000L; // a blank anchor's gift never comes
        await(() -> got.get() != null || System.nanoTime() >= end);
        return got.get();
    }

    @Test
    public void theFastGiftLoadsAndOpensItsPage() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "31001");
        FastGift gift = load("2001");
        // The URL carries roomid=room1 from the load call and uid=31001 from the preference set
        // just before.
        assertEquals("https://h5.example/fastgift/rose?roomid=room1&uid=31001", gift.url);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent is an ACTION_VIEW whose data holds the live id as relateid and the
        // anchor as author.
        FastGiftManager.Companion.create().jumpToGift(room, gift, "2001", "live1");
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("live1", page.getData().getQueryParameter("relateid"));
        assertEquals("2001", page.getData().getQueryParameter("author"));
    }

    @Test
    public void signedOutGoesToSignInAndAnEmptyPageToasts() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        FastGift gift = new FastGift();
        FastGiftManager.Companion.create().jumpToGift(room, gift, "2001", "live1");
        // With no uid preference set in this test, jumpToGift starts LoginAndRegisterActivity
        // instead of the gift's page.
        assertTrue(shadowOf(room).getNextStartedActivity().getComponent().getClassName().endsWith("LoginAndRegisterActivity"));
        PreferenceManagerLite.putStringPref("uid", "31001");
        // Once signed in, the bare FastGift opens nothing and a toast is shown instead.
        FastGiftManager.Companion.create().jumpToGift(room, gift, "2001", "live1");
        assertNull(shadowOf(room).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        // A blank anchor gives null after the two-second wait, and no /activity/externalGift
        // request is made.
        assertNull(load(" "));
        assertTrue(backend.get().requests("/activity/externalGift").isEmpty());
    }
}
