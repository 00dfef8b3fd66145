/*
 * Checks the privateSession link end to end. Dispatch asks the server for the target uid's profile
 * and either opens ImChatActivity with it or finishes without starting anything. The backend rule
 * records each request, so the test can count the profile lookups and read their uid parameter.
 * Because the lookup is asynchronous, each test waits for dispatch to finish before it reads the
 * started intents.
 */
package com.bralefen.dispatch;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.newimchat.main.ImChatActivity;
import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.BackendRule;

/** goto/privateSession: the user's profile (ModelAdapterRequest read by AuchorBeanParser) opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatLinkTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants consent and permission up front so the link goes straight to the profile lookup. It
     * then waits for finishing, because the activity ends only after the server answers.
     */
    private ActivityH5Dispatch open(String uid) {
        PrivatePolicyManager.getInstance().acceptPolicy();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceManagerLite.putStringPref("uid", "31001");
        ActivityH5Dispatch dispatch = Robolectric.buildActivity(ActivityH5Dispatch.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("bralefen://bralefen.com/goto/privateSession?voice=1&uid=" + uid))).setup().get();
        await(dispatch::isFinishing);
        return dispatch;
    }

    @Test
    public void theChatOpensWithTheProfileTheServerAnswered() throws Exception {
        // The start-up permission asked: the system's dialog pauses the link, which resumes with the answer.
        PrivatePolicyManager.getInstance().acceptPolicy();
        PreferenceManagerLite.putStringPref("uid", "31001");
        // The permission is not granted in this test, so setup() leaves dispatch waiting on its
        // permission request.
        ActivityController<ActivityH5Dispatch> link = Robolectric.buildActivity(ActivityH5Dispatch.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("bralefen://bralefen.com/goto/privateSession?voice=1&uid=31002"))).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(link.get()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Pausing before the result and resuming after it reproduces the system dialog covering
        // the activity. The test checks that the link continues from onResume.
        link.pause();
        link.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        link.resume();
        await(() -> link.get().isFinishing());
        Intent chat = shadowOf(link.get()).getNextStartedActivity();
        assertEquals(ImChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("voice", false));
        // On the activity's own queue, the permission-request intent comes after the chat intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(link.get()).getNextStartedActivity().getAction());
        assertNull(shadowOf(link.get()).getNextStartedActivity()); // one link, one chat
        // Exactly one profile lookup is made, and it is for the linked uid 31002, not for the
        // signed-in 31001.
        assertEquals(1, standIn.get().requests("/user/getUserInfo").size());
        assertEquals("31002", standIn.get().requests("/user/getUserInfo").get(0).params.get("uid"));
        ImChatActivity page = Robolectric.buildActivity(ImChatActivity.class, chat).setup().get();
        // The chat title is built from the nickname the server returned for 31002.
        assertEquals("Chat with Bo", ((TextView) page.findViewById(R.id.message_page_title)).getText().toString());
    }

    @Test
    public void anUnknownUserEndsTheLinkWithNoChat() throws Exception {
        // The server knows no user 424242, so dispatch finishes with no chat.
        assertTrue(open("424242").isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
