/*
 * Checks NotificationSettingActivity in two ways. A toggled reply option is sent to
 * /user/setOptions as N, with the user's uid, once the screen stops. When system notifications are
 * off, the screen shows a notice, and turning an option on offers to open the app's system
 * settings instead. Setup signs in as uid 31001 and keeps the backend from BackendRule for request
 * lookups.
 */
package com.bralefen.me;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import cn.ruzuo.hj.R;

import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.user.UserUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.Backend;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = standIn.get();
        PreferenceManagerLite.putStringPref("uid", "31001"); // as sign-in stores it
    }

    @Test
    public void aToggledOptionIsSentWhenTheScreenStops() throws Exception {
        // The option starts at true, so one click flips it to false, which the request then
        // carries as N.
        UserUtils.setOptionReply(true);
        ActivityController<NotificationSettingActivity> screen = Robolectric.buildActivity(NotificationSettingActivity.class).setup();
        screen.get().findViewById(R.id.dhv).performClick();
        assertFalse(UserUtils.getOptionReply());
        // Sending is tied to the screen stopping, so the controller moves the screen through pause
        // and stop and then waits for the request to arrive.
        screen.pause().stop();
        await(() -> !backend.requests("/user/setOptions").isEmpty());
        Backend.Received sent = backend.requests("/user/setOptions").get(0);
        assertEquals("N", sent.params.get("option_reply"));
        assertEquals("31001", sent.params.get("uid"));
    }

    @Test
    public void withSystemNotificationsOffTurningOneOnAsksToOpenTheSystemSettings() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are disabled before the screen is built, so the screen reads the disabled
        // state when it is created.
        shadowOf(manager).setNotificationsEnabled(false);
        UserUtils.setOptionReply(false);
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        // With notifications disabled, this view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.c76).getVisibility());
        // Starting from false, the click would turn the option on, but it still reads false and a
        // dialog appears instead.
        activity.findViewById(R.id.dhv).performClick();
        assertFalse(UserUtils.getOptionReply());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> ok = new ArrayList<>();
        // The dialog's confirm button is found by its text.
        dialog.getWindow().getDecorView().findViewsWithText(ok, "立即开启", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // Confirming opens the system's application details settings screen.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
