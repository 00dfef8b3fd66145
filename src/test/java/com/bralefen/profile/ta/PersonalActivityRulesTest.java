/*
 * Covers edge cases of the other-user profile screens against a backend run by a rule. The cases
 * are an unknown uid, an empty uid, following while signed out, the blacklist's add and remove
 * calls, and the lighter profile page with its chat button. Screens are opened through open, which
 * puts the uid under the 'userid' extra. Outcomes are polled with await because the backend
 * answers asynchronously.
 */
package com.bralefen.profile.ta;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralefen.blacklist.BlackManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.user.LoginAndRegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ruzuo.hj.R;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityRulesTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private PersonalActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class).putExtra("userid", uid);
        // setup() runs the activity through create, start and resume, so its views exist when the
        // caller looks them up.
        return Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
    }

    @Test
    public void anUnknownUserShowsTheErrorViewAndNoUserIdCloses() throws Exception {
        PersonalActivity unknown = open("9999");
        // An unknown uid waits for the error view to become visible.
        await(() -> unknown.findViewById(R.id.ag5).getVisibility() == View.VISIBLE);
        // An empty uid must leave the activity finishing as soon as setup returns.
        assertTrue(open("").isFinishing());
    }

    @Test
    public void signedOutFollowOpensSignInAndNothingIsSent() throws Exception {
        // No uid is stored in this test, so the viewer counts as signed out.
        PersonalActivity activity = open("31002");
        await(() -> "Bo".equals(((TextView) activity.findViewById(R.id.personal_header_name)).getText().toString()));
        activity.findViewById(R.id.av1).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The follow click must go to sign-in without sending anything: the follow path on the
        // backend stays empty.
        assertTrue(backend.get().requests("/relation/follow").isEmpty());
    }

    @Test
    public void aBlockedUserIsUnblockedAndTheStandInRefusesAnUnknownOne() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "31001");
        BlackManager.getInstance().addBlack("31003");
        // Adding and removing are each awaited, because isBlack only changes once the backend's
        // answer has been applied.
        await(() -> BlackManager.getInstance().isBlack("31003"));
        BlackManager.getInstance().removeBlack("31003");
        await(() -> !BlackManager.getInstance().isBlack("31003"));
        BlackManager.getInstance().addBlack("9999");
        // The third call, for 9999, is the second block request. After it arrives, the fixed 200
        // ms wait gives its answer time to be applied before the test checks that this uid was not
        // added.
        await(() -> backend.get().requests("/relation/block").size() == 2);
        await(java.time.Duration.ofMillis(200));
        assertTrue(!BlackManager.getInstance().isBlack("9999"));
    }

    @Test
    public void theLitePageShowsTheUserAndItsChatButtonOpensTheChat() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "31001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivityLite.class).putExtra("userid", "31002");
        PersonalActivityLite lite = Robolectric.buildActivity(PersonalActivityLite.class, intent).setup().get();
        await(() -> "Bo".equals(((TextView) lite.findViewById(R.id.c5o)).getText().toString()));
        // The lite page shows the display id after the prefix 'ID '.
        assertEquals("ID 881002", ((TextView) lite.findViewById(R.id.ayo)).getText().toString());
        lite.findViewById(R.id.d6i).performClick();
        assertEquals(com.bralefen.newimchat.main.ImChatActivity.class.getName(), shadowOf(lite).getNextStartedActivity().getComponent().getClassName());
    }
}
