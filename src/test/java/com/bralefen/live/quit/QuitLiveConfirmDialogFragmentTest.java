package com.bralefen.live.quit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.ruzuo.hj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuitLiveConfirmDialogFragmentTest {
    public static class Host extends AppCompatActivity implements QuitLiveConfirmDialogFragment.OnFragmentInteractionListener {
        String said = "";
        @Override protected void onCreate(Bundle b) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(b);
        }
        @Override public void onLeaveClicked() { said += "leave"; }
        @Override public void onConfirmClicked() { said += "confirm"; }
    }

    private View show(Host host, QuitLiveConfirmDialogFragment dialog) {
        host.getSupportFragmentManager().beginTransaction().add(dialog, "QuitLiveConfirmDialogFragment").commitNow();
        ShadowLooper.idleMainLooper();
        return dialog.getDialog().findViewById(R.id.qv).getRootView();
    }

    @Test
    public void endingTheLiveAsksFirstAndHandsTheEndToTheBroadcastScreen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View sheet = show(host, QuitLiveConfirmDialogFragment.newInstance(false, null));
        assertEquals(View.GONE, sheet.findViewById(R.id.rm).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.aap).getVisibility());
        sheet.findViewById(R.id.qv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("leave", host.said);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("QuitLiveConfirmDialogFragment"));
    }

    @Test
    public void confirmingWithCaptionsEndsThePkAndOpensTheCaptions() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View sheet = show(host, QuitLiveConfirmDialogFragment.newInstance(true, "L7"));
        sheet.findViewById(R.id.rm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("confirm", host.said);
        Fragment caption = host.getSupportFragmentManager().findFragmentByTag("CaptionFragment");
        assertNotNull(caption);
        sheet = show(host, QuitLiveConfirmDialogFragment.newInstance(true, "L7"));
        sheet.findViewById(R.id.cancel_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("confirm", host.said);
    }
}
