/*
 * Tests the nearby tab, hosted in a plain AppCompatActivity. Page 1 of its container lists people
 * and page 0 lists posts. The setUp waits until the people list has items and a first blogs
 * request has gone out, so each test starts from a loaded tab. The tests cover next-page loading,
 * a filter that reloads both pages while an outdated result is dropped, the location permission
 * row and its reload, and opening a profile and refreshing from scroll-to-top. The nearby field is
 * cast to NearbyContainerFragment to reach its child page fragments.
 */
package com.bralefen.main.nearby;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.main.explore.activity.LocationPermissionRequestView;
import com.bralefen.main.nearby.container.NearbyContainerFragment;
import com.bralefen.main.nearby.people.NearbyPeopleViewModel;
import com.bralefen.nearby.filter.NearbyContext;
import com.bralefen.nearby.filter.NearbyPeopleFilter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import cn.ruzuo.hj.R;
import standin.Backend;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    private Backend backend;
    private AppCompatActivity activity;
    private BaseNearbyFragment nearby;

    @Before
    public void openTheTabOnTheStandIn() throws Exception {
        backend = standIn.get();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        nearby = BaseNearbyFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nearby).commitNow();
        // Both conditions are needed because the posts page asks separately and later tests read
        // its first request.
        await(() -> people().getAdapter().getItemCount() > 0 && backend.requests("/nearby/blogs").size() > 0);
    }

    private RecyclerView list(int page) {
        // Page 0 is the posts list and page 1 the people list, and each is found by the same view
        // id inside its own fragment.
        return ((NearbyContainerFragment) nearby).getFragments().get(page).requireView().findViewById(R.id.linear_feed_list);
    }

    private RecyclerView people() {
        return list(1);
    }

    private View row(int position) {
        return row(people(), position);
    }

    /**
     * Measures and lays out on every call so the view holder exists even after the adapter
     * changed. The 4000-pixel height covers the rows the tests read.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void thePeoplePageListsPeopleAndLoadsTheNextPageAtTheEnd() throws Exception {
        // Row 1 is read because row 0 is the location permission row.
        View bo = row(1);
        assertEquals("Bo", ((TextView) bo.findViewById(R.id.u)).getText().toString());
        assertEquals("0.8km · Online", ((TextView) bo.findViewById(R.id.C)).getText().toString());
        assertEquals("Guitar and coffee", ((TextView) bo.findViewById(R.id.E)).getText().toString());
        // With no moments the frame container measures zero height, so it takes no room in the
        // row.
        assertEquals(0, ((View) bo.findViewById(R.id.e).getParent()).getHeight()); // no moments: their frames take no room

        // Scrolling to the last row triggers the next page with offset "6". The count then becomes
        // the permission row, 8 people and one more row: 1 + 8 + 1.
        people().scrollToPosition(people().getAdapter().getItemCount() - 1);
        await(() -> backend.requests("/nearby/users").stream().anyMatch(r -> "6".equals(r.params.get("offset"))));
        await(() -> people().getAdapter().getItemCount() == 1 + 8 + 1);
    }

    @Test
    public void theFilterReloadsBothPagesAndAnOlderResultIsDropped() throws Exception {
        nearby.requireView().findViewById(R.id.nearby_filter_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = nearby.getChildFragmentManager().findFragmentByTag("NearbyFilter").requireView();
        panel.findViewById(R.id.nearby_filter_gender_female).performClick();
        panel.findViewById(R.id.nearby_filter_confirm).performClick();
        // Choosing female and confirming sends gender "F" to both the users and the blogs
        // endpoints.
        await(() -> backend.requests("/nearby/users").stream().anyMatch(r -> "F".equals(r.params.get("gender")))
                && backend.requests("/nearby/blogs").stream().anyMatch(r -> "F".equals(r.params.get("gender"))));

        // A page asked for before the filter changed is not shown.
        NearbyPeopleViewModel model = new NearbyPeopleViewModel(RuntimeEnvironment.getApplication());
        int asked = backend.requests("/nearby/users").size();
        // refresh starts a request, and the context changes before its answer arrives. The later
        // answer is ignored, so pageList stays null even after 300 ms of waiting.
        model.refresh();
        model.setNearbyContext(new NearbyContext(new NearbyPeopleFilter("M", ""), false));
        await(() -> backend.requests("/nearby/users").size() > asked);
        await(Duration.ofMillis(300));
        assertNull(model.getPageList().getValue());
    }

    @Test
    public void thePostsPageAsksForTwentyFromTheStart() throws Exception {
        Backend.Received first = backend.requests("/nearby/blogs").get(0);
        // The first blogs request asks for 20 and carries no offset key at all.
        assertEquals("20", first.params.get("num"));
        assertFalse(first.params.containsKey("offset"));
        // The list shows the permission row, then the five posts.
        await(() -> list(0).getAdapter() != null && list(0).getAdapter().getItemCount() >= 6);
        assertTrue(row(list(0), 0) instanceof LocationPermissionRequestView);
        TextView post = row(list(0), 1).findViewById(R.id.linear_feed_content);
        assertTrue(post.isShown());
        assertEquals("New song tonight at nine", post.getText().toString());
    }

    @Test
    public void withoutThePermissionTheRowComesFirstAndGrantingReloads() throws Exception {
        assertTrue(row(0) instanceof LocationPermissionRequestView);
        int asked = backend.requests("/nearby/users").size();
        // The allow button requests permissions through the activity. The test grants fine
        // location and then delivers the result by hand with two granted entries.
        row(0).findViewById(R.id.location_permission_allow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The grant triggers a new users request, and row 0 no longer holds the permission view.
        await(() -> backend.requests("/nearby/users").size() > asked && !(row(0) instanceof LocationPermissionRequestView));
    }

    @Test
    public void aPersonOpensTheProfileAndTheTabAgainRefreshes() throws Exception {
        row(1).findViewById(R.id.b).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bralefen.profile.ta.PersonalActivity", profile.getComponent().getClassName());
        // The profile Intent carries the person's uid under "userid".
        assertEquals("31002", profile.getStringExtra("userid"));

        int asked = backend.requests("/nearby/users").size();
        // scrollToTop also refreshes the people page, which shows up as a further users request.
        nearby.scrollToTop();
        await(() -> backend.requests("/nearby/users").size() > asked);
    }
}
