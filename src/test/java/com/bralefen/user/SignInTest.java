/*
 * Covers phone sign-in against the backend that BackendRule provides. The signIn helper types a
 * phone number, asks for a code, types either the code the backend issued or a given one, and then
 * waits for one of the screen's outcomes. Tests use it to check a successful sign-in (user, token
 * and cookie stored), a wrong code, the routing of new, banned and suspended numbers, and sign-out
 * followed by the home screen's notice. Toasts are the main signal, so the helper resets them
 * before each run.
 */
package com.bralefen.user;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import cn.ruzuo.hj.R;

import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.main.MainActivity;
import com.bralefen.me.BannedActivity;
import com.bralefen.me.accountswitch.AccountManager;
import com.bralefen.user.safety.DoUnsuspendActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    private Backend backend;

    @Before
    public void standIn() throws Exception {
        backend = standIn.get();
    }

    /** The phone sign-in screen after a sign-in with phone and the code the stand-in issued (or code). */
    private NewSmsLoginActivity signIn(String phone, String code) throws Exception {
        // Without this reset, a "Code sent" toast left by an earlier call would end the wait below
        // at once.
        ShadowToast.reset();
        NewSmsLoginActivity screen = Robolectric.buildActivity(NewSmsLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.sms_phone)).setText(phone);
        screen.findViewById(R.id.sms_send).performClick();
        // Waits until the send request has come back and the screen has shown its confirmation.
        await(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.sms_code)).setText(code != null ? code : backend.smsCode(phone));
        screen.findViewById(R.id.sms_login).performClick();
        // The wait ends on the first of three outcomes: the screen finishing, another activity
        // starting (registration, banned or unsuspend), or any toast other than "Code sent", such
        // as an error message. Callers inspect the screen only after that.
        await(() -> screen.isFinishing() || shadowOf(screen).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null && !"Code sent".equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    @Test
    public void untickedThePrivacyBoxShakesOnSignInTickedItGoesOn() {
        // With the privacy box unticked, pressing mw must animate eq, show ep and start no
        // activity.
        LoginAndRegisterActivity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        screen.findViewById(R.id.mw).performClick();
        assertNotNull(screen.findViewById(R.id.eq).getAnimation());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ep).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Ticking d3q records the agreement in PrivatePolicyManager, which the next press relies
        // on.
        screen.findViewById(R.id.d3q).performClick();
        assertTrue(PrivatePolicyManager.getInstance().isAgreed());
        screen.findViewById(R.id.mw).performClick();
        Intent next;
        // The press may start other activities before the SMS screen. The loop drains the started
        // intents until it finds NewSmsLoginActivity; if the queue runs dry first, next is null
        // and the assertion fails.
        do {
            next = shadowOf(screen).getNextStartedActivity();
        } while (next != null && !NewSmsLoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
    }

    @Test
    public void aPhoneAndItsCodeSignInStoreTheUserAndSetTheCookies() throws Exception {
        NewSmsLoginActivity screen = signIn("13800000001", null);
        // The result, user id, token and h5_token cookie are all expected to carry 31001, the id
        // the backend gives this number.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("31001", UserUtilsLite.getUserId());
        assertEquals("token-31001", UserUtilsLite.getToken());
        assertTrue(CookieManager.getInstance().getCookie("http://liveapp.example/").contains("h5_token=h5-31001"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndAnEmptyNumberIsRefused() throws Exception {
        // Picks a code that can't match: if the issued code is "0000" it types "1111", otherwise
        // it types "0000".
        signIn("13800000001", "0000".equals(backend.smsCode("13800000001")) ? "1111" : "0000");
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtilsLite.isLogin());

        NewSmsLoginActivity screen = Robolectric.buildActivity(NewSmsLoginActivity.class).setup().get();
        // No phone number is entered, so the screen must refuse locally. The count of
        // /user/sendSmsCode requests stays at 1, the one made by the earlier signIn call.
        screen.findViewById(R.id.sms_send).performClick();
        assertEquals("Enter your phone number", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.requests("/user/sendSmsCode").size());
    }

    @Test
    public void aNewNumberGoesOnToRegistrationABannedOneToBannedASuspendedOneToUnsuspend() throws Exception {
        // Each number must lead to its own next screen: 13900000009 to registration, 13800000005
        // to the banned screen, and 13800000006 to the unsuspend screen.
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(signIn("13900000009", null)).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BannedActivity.class.getName(),
                shadowOf(signIn("13800000005", null)).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DoUnsuspendActivity.class.getName(),
                shadowOf(signIn("13800000006", null)).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWeChatSignInComesBackRefusedWithTheAppsMessage() {
        NewSmsLoginActivity screen = Robolectric.buildActivity(NewSmsLoginActivity.class).setup().get();
        // The test environment has no WeChat app, so the button only shows a toast and no user is
        // stored.
        screen.findViewById(R.id.login_weixin).performClick();
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtilsLite.isLogin());
    }

    @Test
    public void signingOutClearsTheUserAndTheHomeShowsTheNoticeUntilASwipe() throws Exception {
        signIn("13800000001", null);
        AccountManager.getInstance().logout();
        assertFalse(UserUtilsLite.isLogin());

        // The exit_account extra is expected to make the home screen show account_snackbar.
        PrivatePolicyManager.getInstance().acceptPolicy();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("exit_account", true)).setup().get();
        // Idling the main looper runs the work posted during setup, so the notice is in the view
        // tree before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View notice = home.findViewById(R.id.account_snackbar);
        assertNotNull(notice);
        // A down, a move and an up event taking y from 200 to 100 within 20 ms form an upward
        // swipe. After the swipe, the notice must be gone from the view tree.
        long t = SystemClock.uptimeMillis();
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 30, 150, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 100, 0));
        assertNull(home.findViewById(R.id.account_snackbar));
    }
}
