/*
 * Inflates the main floating action menu layout into a bare FragmentActivity and checks where its
 * go-live buttons lead. A signed-in user with camera and microphone granted reaches the live
 * preparation screen, a signed-out user reaches sign-in, and a denied permission request starts
 * nothing. Sign-in is only a uid string preference written before the activity is built.
 */
package com.bralefen.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import cn.ruzuo.hj.R;

import com.bralefen.live.PrepareLiveActivity;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.user.LoginAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainFloatActionMenuTest {
    /**
     * Writing uid before the activity is built is what marks the session as signed in; when
     * signedIn is false nothing is written here, so the menu sees no user.
     */
    private FragmentActivity menu(boolean signedIn) {
        if (signedIn) {
            PreferenceManagerLite.putStringPref("uid", "10001");
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.main_float_action_menu);
        return activity;
    }

    @Test
    public void goLiveWithCameraAndMicOpensThePrepareScreen() {
        FragmentActivity activity = menu(true);
        // Both permissions are granted up front so the click goes straight to the launch rather
        // than to a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.b0z).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrepareLiveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("JUMP_LIVE", started.getStringExtra("JUMP_TYPE"));
        assertTrue(started.getBooleanExtra("mode_hailiao", false));
    }

    @Test
    public void signedOutGoLiveOpensSignIn() {
        FragmentActivity activity = menu(false);
        activity.findViewById(R.id.bwu).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedCameraStartsNoLive() {
        FragmentActivity activity = menu(true);
        // Signed in but with no permissions granted, the click first starts the system's
        // permission request activity.
        activity.findViewById(R.id.bwu).performClick();
        ShadowLooper.idleMainLooper();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        // Empty permission and result arrays are delivered as the answer under the same request
        // code; the menu treats this as not granted, so no further activity is started.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
