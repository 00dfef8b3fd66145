/*
 * Robolectric tests drive the video recorder screen through real clicks. The first reaches it from
 * the home menu layout's shoot entry, checks the launch intent, then opens two tab panels and
 * reads them back as popup windows. The second checks that starting and at once stopping a
 * recording leaves no take and no delete button. Each test builds its own activities, and popups
 * are looked up through the application's shadow, not through the activity.
 */
package com.bralefen.effvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.ruzuo.hj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoControlFragmentTest {
    /** The home's "+" menu: its shoot entry opens the recorder, whose tabs open their panels. */
    @Test
    public void theMenusShootEntryOpensTheRecorderWhoseTabsOpenTheirPanels() {
        // The home is a bare FragmentActivity given only the menu layout, so the listener that
        // starts the recorder on a bws click is set up by the inflated views themselves.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.setContentView(R.layout.main_float_action_menu);
        home.findViewById(R.id.bws).performClick();
        // Pops the intent the click recorded. If nothing was started it is null, and the next line
        // fails with a NullPointerException rather than an assertion.
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("prepare", started.getStringExtra(LocalVideoActivity.EXTRA_FROM));
        // The captured intent is fed back in, so the recorder starts with the same "prepare" extra
        // the menu gave it. No take exists yet, so delete is expected hidden.
        LocalVideoActivity activity = Robolectric.buildActivity(LocalVideoActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_faceu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());

        activity.findViewById(R.id.btn_gift).performClick();
        // Popup windows are tracked on the application shadow, and the latest one is the panel the
        // gift tab has just shown.
        PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        assertEquals("Gift effects", ((TextView) panel.getContentView()).getText().toString());
        // A click on the panel's own content dismisses it.
        panel.getContentView().performClick();
        assertFalse(panel.isShowing());

        activity.findViewById(R.id.btn_soften).performClick();
        // Unlike the gift panel, whose content is a plain TextView, the soften panel's content is
        // a layout that holds popup_soften.
        assertNotNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_soften));
    }

    @Test
    public void aTakeUnderFiveSecondsIsNotKept() {
        // Built without an intent, so no "from" extra is present.
        LocalVideoActivity activity = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        View toggle = activity.findViewById(R.id.record_toggle);
        toggle.performClick();
        assertTrue(toggle.isSelected());
        // The second click comes right after the first, so the take lasts almost no time. That is
        // under five seconds, and no take is kept.
        toggle.performClick();
        assertFalse(toggle.isSelected());
        assertTrue(activity.getTakes().isEmpty());
        // Runs posted UI work before the delete button is checked, so the check sees the settled
        // state.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());
    }
}
