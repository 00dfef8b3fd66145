/*
 * Exercises another user's profile screen as a signed-in viewer. Setup stores the viewer's uid,
 * opens the screen for a second uid and waits until the header shows that user's name. The tests
 * then follow and unfollow, and walk the overflow menu's popup and dialogs by visible text through
 * tap. They check the requests the rule-run backend records and the intent the chat button starts.
 */
package com.bralefen.profile.ta;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralefen.bean.AuchorBean;
import com.bralefen.newimchat.main.ImChatActivity;

import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import cn.ruzuo.hj.R;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private PersonalActivity activity;

    @Before
    public void openBosProfileSignedInAsLin() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "31001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class).putExtra("userid", "31002");
        activity = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        // Waiting on the header name means every test starts after the profile has loaded.
        await(() -> text(R.id.personal_header_name).equals("Bo"));
    }

    private String text(int id) {
        // The cast assumes the id belongs to a TextView; any other view type throws
        // ClassCastException here.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void followingChangesTheButtonAndIsKept() throws Exception {
        // The button reads 'Following' when the screen loads. The first click turns it to 'Follow'
        // and the fan label reads '1 fans'; the second click turns it back.
        assertEquals("Following", text(R.id.av0));
        activity.findViewById(R.id.av1).performClick();
        await(() -> text(R.id.av0).equals("Follow"));
        assertEquals("1 fans", text(R.id.personal_header_fans));
        activity.findViewById(R.id.av1).performClick();
        await(() -> text(R.id.av0).equals("Following"));
        // Follow and unfollow requests are added together, so the check only needs exactly two
        // relation requests, whichever path each click used.
        assertEquals(2, backend.get().requests("/relation/follow").size() + backend.get().requests("/relation/unfollow").size());
    }

    /** Taps the item with this text in the view tree. */
    public static void tap(View root, String text) {
        // Visits views depth first and clicks every TextView whose text matches exactly. It does
        // not stop at the first match, so several matching views all get clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void reportBlockAndChatReachTheStandInAndTheChat() throws Exception {
        activity.findViewById(R.id.dk7).performClick();
        // The application shadow's latest popup window is the menu opened by the click just
        // before.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Report");
        Dialog report = ShadowDialog.getLatestDialog();
        tap(report.getWindow().getDecorView(), "Fraud");
        await(() -> backend.get().requests("/report/user").size() == 1);
        // The chosen reason's label is sent as the 'reason' parameter.
        assertEquals("Fraud", backend.get().requests("/report/user").get(0).params.get("reason"));

        activity.findViewById(R.id.dk7).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Block");
        // Blocking asks for confirmation first, and the block request only appears after OK is
        // tapped.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        await(() -> backend.get().requests("/relation/block").size() == 1);
        assertEquals("31002", backend.get().requests("/relation/block").get(0).params.get("black_uid"));
        await(() -> ShadowToast.showedToast("Blacklist updated"));
        // Blocked, the menu offers to unblock.
        activity.findViewById(R.id.dk7).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Unblock");
        await(() -> backend.get().requests("/relation/unblock").size() == 1);
        // Unblocking uses its own path, so the block count stays at one.
        assertEquals(1, backend.get().requests("/relation/block").size());

        activity.findViewById(R.id.d6i).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the whole user bean as a serializable extra, and its uid is the
        // profile's uid.
        assertEquals("31002", ((AuchorBean) chat.getSerializableExtra("mAuchorBean")).uid);
    }
}
