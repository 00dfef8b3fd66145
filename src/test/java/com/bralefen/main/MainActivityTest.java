/*
 * Drives the home activity under Robolectric through four flows: the privacy agreement on a first
 * start, the message and me tabs gated by a stored uid, the two-press back exit, and a stored link
 * opened at start. Each test gets its activity from start(), which also drains the main looper.
 * Agreement state, event-bus registration and the uid live in process-wide singletons and
 * preferences rather than in this class. Tests other than the first call acceptPolicy before
 * building the activity so that the agreement screen stays out of their way.
 */
package com.bralefen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.ruzuo.hj.R;

import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.privacy.PrivacyUpdateActivity;
import com.bralefen.main.message.chatlist.TrendMessageFragment;
import com.bralefen.profile.me.MeFragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() runs create, start and resume, and idling the main looper then runs messages posted
     * during those callbacks. Without the idle, an activity or fragment change that is posted
     * rather than done at once would not yet be visible to the assertions.
     */
    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void aFirstStartAsksForThePrivacyAgreementAndASecondDoesNot() {
        MainActivity home = start().get();
        // getNextStartedActivity pops the oldest started Intent, so on a first start the privacy
        // screen must be the first activity launched.
        Intent asked = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyUpdateActivity.class.getName(), asked.getComponent().getClassName());
        assertNotNull(home.findViewById(R.id.n3));
        assertNotNull(home.findViewById(R.id.n4));
        assertNotNull(home.findViewById(R.id.n6));

        // The application object is the event-bus subscriber here. acceptPolicy has to register it
        // synchronously, because the next assertion follows with no looper idle.
        Object app = home.getApplication();
        assertFalse(EventBusManager.getInstance().getEventBus().isRegistered(app));
        PrivatePolicyManager.getInstance().acceptPolicy();
        assertTrue("agreeing runs initApplication", EventBusManager.getInstance().getEventBus().isRegistered(app));
        // A second home activity built after acceptance launches nothing, because the agreement
        // check reads the state PrivatePolicyManager now holds.
        MainActivity again = start().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void signedOutTheMessagesAndMeTabsOpenSignInWhileSignedInTheySwitch() {
        PrivatePolicyManager.getInstance().acceptPolicy();
        MainActivity home = start().get();

        // With no "uid" preference the message tab starts the sign-in screen and currentTab stays
        // on the nearby tab.
        home.findViewById(R.id.n4).performClick();
        assertEquals("com.bralefen.user.LoginAndRegisterActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.TAB_NEARBY, home.currentTab);

        // Storing a uid is all it takes to count as signed in. The same click now switches the
        // tab, and the idle lets the fragment transaction commit before visibility is read.
        PreferenceManagerLite.putStringPref("uid", "31001");
        home.findViewById(R.id.n4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_MESSAGE, home.currentTab);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(TrendMessageFragment.TAG).isVisible());

        // The message fragment is still found by its tag after switching, so switching hides it
        // rather than removing it.
        home.findViewById(R.id.n6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("me_fragment") instanceof MeFragmentNew);
        assertFalse(home.getSupportFragmentManager().findFragmentByTag(TrendMessageFragment.TAG).isVisible());
    }

    @Test
    public void backOnceArmsTheExitAndAgainLeaves() {
        PrivatePolicyManager.getInstance().acceptPolicy();
        MainActivity home = start().get();

        // No clock time passes between the two presses, so the second press lands within whatever
        // exit window the first one armed.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theStoredMainLinkOpensAtStart() {
        PrivatePolicyManager.getInstance().acceptPolicy();
        String link = "https://h.example/activity/summer";
        // The link is stored Base64-encoded. The activity has to decode it back to the exact same
        // string, because the started Intent's data must equal Uri.parse of the original.
        PreferenceManagerLite.putStringPref("key_main_link", Base64.getEncoder().encodeToString(link.getBytes()));

        MainActivity home = start().get();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(link), opened.getData());
    }
}
