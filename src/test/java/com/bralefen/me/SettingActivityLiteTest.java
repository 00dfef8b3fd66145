/*
 * Tests the settings screen and sign-out. SettingActivity forwards to SettingActivityLite, which
 * shows a masked mobile number, opens a web page from each of three rows, and signs out to a fresh
 * home task. The second test follows the home started after sign-out: it offers child mode, and
 * turning that on with a password starts a new home that shows the child mode label, with the plus
 * button low on the screen. Setup signs in as uid 31001 with a saved profile, and child mode is
 * switched off after each test.
 */
package com.bralefen.me;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorMeBean;
import com.bralefen.childmode.ChildModeDialogHelper;
import com.bralefen.childmode.ChildModeOpenActivity;
import com.bralefen.dispatch.ActivityH5Inner;
import com.bralefen.main.MainActivity;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.Backend;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityLiteTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = standIn.get();
        PreferenceManagerLite.putStringPref("uid", "31001"); // as sign-in stores it
        // Saves a profile with a nickname, so the screens have a signed-in user's profile to read.
        AuchorMeBean me = new AuchorMeBean();
        me.nickname = "Lin";
        UserUtils.saveProfile(me);
    }

    @Test
    public void settingsShowTheMaskedMobileAndSignOutToAFreshHome() throws Exception {
        SettingActivity entry = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // SettingActivity forwards, and the intent it started is reused to build
        // SettingActivityLite the same way.
        Intent lite = shadowOf(entry).getNextStartedActivity();
        assertEquals(SettingActivityLite.class.getName(), lite.getComponent().getClassName());
        SettingActivityLite activity = Robolectric.buildActivity(SettingActivityLite.class, lite).setup().get();
        TextView mobile = activity.findViewById(R.id.m1);
        // The number fills in after an asynchronous load, so the wait is for any text before the
        // comparison.
        await(() -> mobile.getText().length() > 0);
        // Only the first three and last four digits stay visible; the middle four show as
        // asterisks.
        assertEquals("138****5678", mobile.getText().toString());
        // Its rows open the app's page on theirs: mobile, user agreement, privacy policy.
        for (String[] row : new String[][]{{"Mobile", "changeMobileNum/index.html"}, {"User agreement", "jimu/1212/index.html"},
                {"Privacy policy", "jimu/1213/index.html"}}) {
            ArrayList<View> found = new ArrayList<>();
            // Each row is found by its label text.
            activity.getWindow().getDecorView().findViewsWithText(found, row[0], View.FIND_VIEWS_WITH_TEXT);
            (found.get(0).isClickable() ? found.get(0) : (View) found.get(0).getParent()).performClick();
            // The started intent builds the web page activity, whose first content child is the
            // WebView that loaded the row's address.
            ActivityH5Inner page = Robolectric.buildActivity(ActivityH5Inner.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            assertEquals("https://www.partnersite.example/" + row[1],
                    shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        }

        // Sign-out asks for confirmation first, and its OK button is found by text.
        activity.findViewById(R.id.setting_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> ok = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // The confirmed sign-out finishes the screen asynchronously, so the wait is on isFinishing
        // before the session and the restart intent are checked.
        await(activity::isFinishing);

        assertFalse(UserUtilsLite.isLogin());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masking the flags checks that CLEAR_TASK is set, whatever other flags the intent has.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void theHomeASignOutRestartsOffersChildModeAndTheChildHomeShowsItsLabel() throws Exception {
        // A home is already up before sign-out, so the restart has an existing home to replace.
        ActivityController<MainActivity> oldHome = Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivityLite activity = Robolectric.buildActivity(SettingActivityLite.class).setup().get();
        activity.findViewById(R.id.setting_logout).performClick();
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        await(activity::isFinishing);
        oldHome.pause().stop().destroy(); // the restart clears the task
        ActivityController<MainActivity> restarted = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        MainActivity home = restarted.get();
        // The restarted home shows the child mode reminder when it is created, and the latest
        // alert dialog is that reminder.
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reminder.isShowing());
        // The dialog's context wraps an activity, so unwrapping it confirms that the restarted
        // home owns the reminder.
        assertEquals(home, ((android.content.ContextWrapper) reminder.getContext()).getBaseContext());
        assertEquals(activity.getString(R.string.child_mode_reminder), shadowOf(reminder).getMessage().toString());

        // "Turn on", a password, and the home starts anew in child mode: its label shows, the "+" stays at the bottom.
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button makes the home start ChildModeOpenActivity, which is built here from
        // that intent.
        ChildModeOpenActivity open = Robolectric.buildActivity(ChildModeOpenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((TextView) open.findViewById(R.id.child_mode_password)).setText("1234");
        open.findViewById(R.id.child_mode_open).performClick();
        // Opening child mode makes the home start another home, built here from the intent it
        // started.
        MainActivity childHome = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        home.finish(); // the restart clears the task once the new home is up
        // The previous home is torn down and the looper is idled, so the child home's posted work
        // has run before its views are checked.
        restarted.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> label = new ArrayList<>();
        childHome.getWindow().getDecorView().findViewsWithText(label, activity.getString(R.string.child_mode_on), View.FIND_VIEWS_WITH_TEXT);
        // isShown requires the label and all of its ancestors to be visible.
        assertTrue(label.get(0).isShown());
        View plus = childHome.findViewById(R.id.main_plus);
        // The plus button counts as being at the bottom when its top lies below half of its
        // parent's height.
        assertTrue(plus.getTop() > ((View) plus.getParent()).getHeight() / 2);
    }

    @After
    public void childModeOff() {
        // Child mode state lives outside the activities, so it is cleared after each test to keep
        // it from reaching the next one.
        ChildModeDialogHelper.setChildModeState(false);
    }
}
