/*
 * Tests the screen shown when the policy version in force is newer than the one the user agreed
 * to. Setup records agreement to version 1 and then raises the version in force to 2, so an update
 * is pending. Accepting records the new version and closes the screen, and a second launch
 * finishes at once without a new dialog. Rejecting withdraws agreement, signs the user out,
 * removes the stored token and opens the sign-in screen.
 */
package com.bralefen.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;

import cn.ruzuo.hj.R;

import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.user.UserUtilsLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyUpdateActivityTest {
    private final PrivatePolicyManager policy = PrivatePolicyManager.getInstance();

    /** A user who agreed to version 1, then the policy in force becomes version 2. */
    @Before
    public void policyUpdatedSinceTheUserAgreed() {
        // AppEnvLite is initialised before the policy manager is used in each test.
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        policy.acceptPolicy();
        // Raising the version in force after acceptPolicy leaves the earlier agreement stale, so
        // both checks that follow describe a pending update.
        PreferenceManagerLite.setPrivatePolicyAgreementVersion(2);
        assertTrue(policy.hasPendingUpdate());
        assertFalse(PrivatePolicyManager.isPolicyAccepted());
    }

    @Test
    public void acceptingRecordsTheNewVersionAndIsNotAskedAgain() {
        PrivacyUpdateActivity activity = Robolectric.buildActivity(PrivacyUpdateActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // no title band over it, and both buttons laid out whole (their words shown)
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        for (int button : new int[]{R.id.private_policy_cancel, R.id.private_policy_ok}) {
            assertTrue(dialog.findViewById(button).getHeight() >= dialog.findViewById(button).getMinimumHeight());
        }

        dialog.findViewById(R.id.private_policy_ok).performClick();

        assertTrue(PrivatePolicyManager.isPolicyAccepted());
        assertFalse(policy.hasPendingUpdate());
        // The last dialog state is 1 after accepting; rejecting gives -1.
        assertEquals(1, PreferenceManager.getPrivateDlgLastState());
        assertTrue(activity.isFinishing());

        // The next start finds the policy accepted: no dialog, the screen closes.
        PrivacyUpdateActivity again = Robolectric.buildActivity(PrivacyUpdateActivity.class).setup().get();
        assertTrue(again.isFinishing());
        // ShadowDialog still reports the first dialog, so the second launch showed none.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rejectingSignsOutAndOpensSignIn() {
        // A signed-in user with a stored token, so the sign-out effects of rejecting can be
        // checked.
        PreferenceManagerLite.putStringPref("uid", "42");
        PreferenceManagerLite.putStringPref("token", "secret");
        PrivacyUpdateActivity activity = Robolectric.buildActivity(PrivacyUpdateActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.private_policy_cancel).performClick();

        assertFalse(policy.isAgreed());
        assertEquals(-1, PreferenceManager.getPrivateDlgLastState());
        assertFalse(UserUtilsLite.isLogin());
        // Rejecting must remove the token key entirely, not just blank it.
        assertFalse(PreferenceManagerLite.containsKey("token"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next screen is named by class string and checked against the started intent.
        assertEquals("com.bralefen.user.LoginAndRegisterActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
