/*
 * Drives ActivityH5Dispatch with ACTION_VIEW goto links under Robolectric and checks which
 * activity each link starts and which extras it carries. Before each test, the environment is
 * initialised, the privacy policy is accepted and the phone-state permission is granted, so
 * dispatch takes its plain path. Single tests then take away one of these, or turn on child mode,
 * to see the link stop or wait. Results come from the application shadow's queue of started
 * intents, which getNextStartedActivity drains one intent per call.
 */
package com.bralefen.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.bralefen.base.permission.dialog.PrivatePolicyDialogNewWelcome;
import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.childmode.ChildModeDialogHelper;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The environment is set up before the policy and permission steps, so preferences and the
     * package name exist when the link is handled.
     */
    @Before
    public void agreedAndAllowed() {
        AppEnvLite.init(app, "cn.ruzuo.hj", "1.0", 1, "test", "");
        PrivatePolicyManager.getInstance().acceptPolicy();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Child mode is a static state, so it is reset here or it would block every link in the tests
     * that follow.
     */
    @After
    public void childModeOff() {
        ChildModeDialogHelper.setChildModeState(false);
    }

    /**
     * setup() runs create, start and resume, so the link has been handled by the time the
     * controller is returned.
     */
    private ActivityController<ActivityH5Dispatch> open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("bralefen://bralefen.com/goto/" + link));
        return Robolectric.buildActivity(ActivityH5Dispatch.class, view).setup();
    }

    /**
     * Returns the next intent that has not yet been drained, or null when nothing was started.
     * Later calls in the same test rely on each earlier call having taken its own intent off the
     * queue.
     */
    private Intent route(String link) {
        open(link);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachLinkStartsTheScreenItNames() {
        // The live link's liveid is passed on as the playtid extra of the jump screen.
        Intent live = route("live?liveid=L1&userid=U1");
        assertEquals(ActivityJumpCenter.class.getName(), live.getComponent().getClassName());
        assertEquals("L1", live.getStringExtra("playtid"));
        Intent profile = route("profile?userid=U2&flag=1");
        assertEquals("com.bralefen.profile.ta.PersonalActivity", profile.getComponent().getClassName());
        assertEquals("U2", profile.getStringExtra("userid"));
        assertEquals(1, profile.getIntExtra("flag", 0));
        Intent wallet = route("wallet?userid=U3");
        assertEquals("com.bralefen.payment.PaymentActivity", wallet.getComponent().getClassName());
        assertEquals("U3", wallet.getStringExtra("userid"));
        // The amount arrives as a query string and is expected as the int 60, so dispatch parses
        // it before putting it in the intent.
        Intent pay = route("half_purchase?amount=60");
        assertEquals("com.bralefen.payment.PaymentDialogActivity", pay.getComponent().getClassName());
        assertEquals(60, pay.getIntExtra("extra_default_value", 0));
        Intent mission = route("mission?mission_id=7&type=2");
        assertEquals("com.bralefen.mytask.MyAssignmentActivity", mission.getComponent().getClassName());
        assertEquals(7, mission.getIntExtra("task_mission_id", 0));
        // The nearby link opens the home screen with tab_index "1", passed as a string and not an
        // int.
        Intent main = route("nearby");
        assertEquals("com.bralefen.main.MainActivity", main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("tab_index"));
        Intent account = route("myaccount");
        assertEquals("com.bralefen.profile.me.account.NewAccountActivity", account.getComponent().getClassName());

        // The url parameter is percent-encoded. The expected URL is the decoded one with liveId=9
        // added as its query.
        Intent page = route("inner?url=https%3A%2F%2Fh.streamapp.example%2Fstatic%2Fhtml%2Feconomic%2Frecord.html&liveId=9");
        // This link may start the home screen first, and the page is then the next intent in the
        // queue.
        if (!page.getComponent().getClassName().equals(ActivityH5Inner.class.getName())) {
            page = shadowOf(app).getNextStartedActivity(); // the page over the home
        }
        assertEquals(ActivityH5Inner.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h.streamapp.example/static/html/economic/record.html?liveId=9", page.getStringExtra("URL"));

        while (shadowOf(app).getNextStartedActivity() != null) ; // the home under the page
        // The loop above drains the leftover home intent, so this null belongs to the unknown
        // action alone.
        assertNull(route("nosuchaction"));
    }

    @Test
    public void aVideoLoopLinkOfAnUnknownTypeOnlyFinishes() {
        // A non-numeric type makes the activity finish without starting anything.
        assertTrue(open("videoloop?type=abc").get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void thePrivacyUpdateLinkOpensItsScreenThroughTheRouter() throws Exception {
        // ARouter keeps the Application its one init (a JVM's first) was given; Robolectric makes one a test: this test's.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        // The field is private and static, so it needs setAccessible, and set takes null as its
        // target.
        context.setAccessible(true);
        context.set(null, app);
        assertEquals("com.bralefen.privacy.PrivacyUpdateActivity", route("privacyUpdate").getComponent().getClassName());
    }

    @Test
    public void childModeStopsALinkBeforeAnythingElse() {
        // Only create() runs, so the child-mode check has to happen in onCreate, before the
        // consent and permission checks.
        ChildModeDialogHelper.setChildModeState(true);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("bralefen://bralefen.com/goto/profile?userid=U2"));
        assertTrue(Robolectric.buildActivity(ActivityH5Dispatch.class, view).create().get().isFinishing());
        assertEquals("Links can't be opened in child mode.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutConsentTheLinkWaitsForThePrivacyDialog() {
        // Writing false overrides the consent given in setup, so dispatch shows the privacy dialog
        // and holds the link.
        PreferenceManagerLite.putBooleanPref("private_policy_agreed", false);
        PreferenceManagerLite.putStringPref("uid", "10001");
        ActivityH5Dispatch dispatch = open("profile?userid=U2").get();
        assertNull(shadowOf(app).getNextStartedActivity());
        PrivatePolicyDialogNewWelcome dialog = (PrivatePolicyDialogNewWelcome) ShadowDialog.getLatestDialog();
        // Clicking OK records consent and resumes the held link, which then starts the profile
        // screen and finishes dispatch.
        dialog.findViewById(cn.ruzuo.hj.R.id.private_policy_ok).performClick();
        assertTrue(PrivatePolicyManager.isPolicyAccepted());
        assertEquals("U2", shadowOf(app).getNextStartedActivity().getStringExtra("userid"));
        assertTrue(dispatch.isFinishing());
    }

    @Test
    public void aRefusedPermissionEndsTheLink() {
        // Denying the permission makes dispatch request it. The result is answered with -1, the
        // value of PERMISSION_DENIED.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityH5Dispatch dispatch = open("profile?userid=U2").get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(dispatch).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        dispatch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertTrue(dispatch.isFinishing());
        // The only intent queued is Robolectric's permission-request intent, so the denied link
        // starts no screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
