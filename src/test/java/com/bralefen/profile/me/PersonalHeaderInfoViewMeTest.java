/*
 * Drives the profile header shown by the own-profile fragment against a backend run by a JUnit
 * rule. The test waits for a count loaded from that backend, then clicks three header areas and
 * checks the started intents and the clipboard. Both count rows use the same inner text id, so
 * each count is read by finding its row first and then that text view inside it.
 */
package com.bralefen.profile.me;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.profile.follow.FollowListActivity;
import com.bralefen.profile.ta.PersonalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PersonalHeaderInfoViewMeTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void countsOpenTheirListsTheIdIsCopiedAndTheNameOpensTheOwnProfile() throws Exception {
        // The uid is stored before the activity is built, so the header loads this user's data.
        PreferenceManagerLite.putStringPref("uid", "31001");
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragmentNew()).commitNow();
        PersonalHeaderInfoViewMe header = activity.findViewById(R.id.me_header);
        // Only the first count is awaited. The second count is read directly after it.
        await(() -> ((TextView) header.findViewById(R.id.ayy).findViewById(R.id.du6)).getText().toString().equals("3"));
        assertEquals("2", ((TextView) header.findViewById(R.id.ayz).findViewById(R.id.du6)).getText().toString());

        header.findViewById(R.id.ayy).performClick();
        Intent fans = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowListActivity.class.getName(), fans.getComponent().getClassName());
        // The list screen is told which list to show through the EXTRA_TYPE string. The first
        // count row asks for 'fans'.
        assertEquals("fans", fans.getStringExtra(FollowListActivity.EXTRA_TYPE));

        header.findViewById(R.id.dnr).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is a display id taken from the backend's answer. It differs from the uid
        // stored above.
        assertEquals("881001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        header.findViewById(R.id.c5q).performClick();
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), own.getComponent().getClassName());
        // Clicking the name opens the same profile screen used for other users, keyed by the
        // signed-in uid under 'userid'.
        assertEquals("31001", own.getStringExtra("userid"));
    }
}
