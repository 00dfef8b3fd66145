/*
 * Builds a LiveToolView from an attribute set holding a title and an icon, then checks how its
 * setters change its child views, enabled state and alpha.
 */
package com.bralefen.live.livetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveToolViewTest {
    @Test
    public void aToolButtonShowsItsTitleBadgeAndDisabledState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attributes come from buildAttributeSet, so the constructor's styled-attribute path
        // that reads toolTitle and toolIcon is the one under test.
        LiveToolView tool = new LiveToolView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.toolTitle, "Lottery").addAttribute(R.attr.toolIcon, "@drawable/gc").build());
        assertEquals("Lottery", ((TextView) tool.findViewById(R.id.e00)).getText().toString());
        tool.setBadgeVisible(true);
        assertEquals(View.VISIBLE, tool.findViewById(R.id.bc1).getVisibility());
        tool.setMarkVisible(false);
        // A hidden mark is INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, tool.findViewById(R.id.bb2).getVisibility());
        assertFalse(tool.isMarkVisible());
        // Disabling also dims the view to alpha 0.5; turning it back on is checked only through
        // the enabled flag.
        tool.setEnabledAlpha(false);
        assertFalse(tool.isEnabled());
        assertEquals(0.5f, tool.getAlpha(), 0f);
        tool.setEnabledAlpha(true);
        assertTrue(tool.isEnabled());
    }
}
