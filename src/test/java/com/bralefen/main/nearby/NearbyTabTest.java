/*
 * Drives the nearby fragment inside a Robolectric activity and checks its two tabs, the page it
 * opens on, the guide dialog, the empty posts page, and the people filter that stores a gender
 * choice. Each test goes through open(), which initializes AppEnvLite before the fragment is built
 * and idles the main looper so that work posted during creation has run before any assertion.
 */
package com.bralefen.main.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bralefen.env.AppEnvLite;
import com.bralefen.nearby.filter.NearbyPeopleFilterManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.ruzuo.hj.R;

@RunWith(RobolectricTestRunner.class)
public class NearbyTabTest {

    /**
     * Adds the fragment with commitNow into android.R.id.content under the tag FeedFragment, so
     * its view exists when this returns; idling the looper then runs what the fragment posted
     * while starting, which is how the dialog checked later is already showing.
     */
    private BaseNearbyFragment open() {
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseNearbyFragment nearby = BaseNearbyFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, nearby, "FeedFragment").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return nearby;
    }

    @Test
    public void theTabShowsPostsAndPeopleWithPeopleFirst() {
        BaseNearbyFragment nearby = open();
        View root = nearby.requireView();
        // The strip's first child holds the tab labels, so child 0 is the posts tab and child 1 is
        // the people tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.nearby_tab_strip)).getChildAt(0);
        assertEquals("附近动态", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("附近的人", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewPager pager = root.findViewById(R.id.nearby_view_pager);
        // Page index 1 is the people tab, so the pager starts on the second tab even though that
        // tab is listed last.
        assertEquals(1, pager.getCurrentItem());
        // Without a location permission the guide opens once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Clicking the label switches the pager, and idling lets the page change and the posts
        // page's first load settle before its empty view is checked.
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        // The pager's child 0 is the posts page here; with no posts loaded, its empty view is
        // visible.
        TextView empty = pager.getChildAt(0).findViewById(R.id.linear_feed_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void theFilterSavesTheChoiceAndCloses() {
        BaseNearbyFragment nearby = open();
        // The filter icon adds a child fragment tagged NearbyFilter, and idling lets that pending
        // transaction run before the lookup.
        nearby.requireView().findViewById(R.id.nearby_filter_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment filter = nearby.getChildFragmentManager().findFragmentByTag("NearbyFilter");
        assertNotNull(filter);
        filter.requireView().findViewById(R.id.nearby_filter_gender_female).performClick();
        filter.requireView().findViewById(R.id.nearby_filter_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming stores the choice in NearbyPeopleFilterManger, where female reads back as F,
        // and it also removes the filter fragment.
        assertEquals("F", NearbyPeopleFilterManger.getFilter().getGender());
        assertNull(nearby.getChildFragmentManager().findFragmentByTag("NearbyFilter"));
    }
}
