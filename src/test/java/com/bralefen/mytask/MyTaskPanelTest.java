/*
 * Drives the task panel MyTaskDialogActivity, with its four tabs of mission lists, against the
 * backend from BackendRule. open() launches the panel the way launchWithMission does and waits for
 * the tabs; page() selects a tab and finds its list fragment; list() gives the RecyclerView a
 * fixed size so its rows exist as children; and redPoint() reads a tab's badge. The tests cover
 * scrolling to a mission, claiming a reward and the badge count, the newbie stage card, unfinished
 * missions, and where the panel sits in portrait and landscape.
 */
package com.bralefen.mytask;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.ruzuo.hj.R;

import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.mytaskcenter.view.NewUserProgressView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MyTaskPanelTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        PreferenceManagerLite.putStringPref("uid", "31001");
    }

    /** The panel as launchWithMission opens it, once its tabs are in. */
    private MyTaskDialogActivity open(int missionId) throws InterruptedException {
        // launchWithMission starts the activity from the application, so its intent is taken from
        // the application's started activities; the tabs arrive from the backend asynchronously,
        // which is why there is a wait, and the idle lets the pager settle on its page.
        MyTaskDialogActivity.launchWithMission(RuntimeEnvironment.getApplication(), missionId, 0, "", false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyTaskDialogActivity activity = Robolectric.buildActivity(MyTaskDialogActivity.class, intent).setup().get();
        await(() -> ((TabLayout) activity.findViewById(R.id.task_tabs)).getTabCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Selecting the tab and idling makes the pager create that page; the fragments are then
     * searched in the child manager of the a6o container and matched by getPosition, because the
     * pager can keep several pages alive at once.
     */
    private static TaskArrayListFragment page(MyTaskDialogActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.task_tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.a6o).getChildFragmentManager().getFragments()) {
            if (f instanceof TaskArrayListFragment && ((TaskArrayListFragment) f).getPosition() == position) {
                return (TaskArrayListFragment) f;
            }
        }
        // Reached only when no list fragment reports that position.
        throw new AssertionError("no page " + position);
    }

    /**
     * A 720 by 600 pixel measure and layout makes the RecyclerView bind its rows, so getChildAt
     * returns row views.
     */
    private static RecyclerView list(TaskArrayListFragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.c4f).findViewById(R.id.azp);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 600);
        return list;
    }

    /**
     * A hidden badge is returned as an empty string, so callers compare against the visible count
     * text.
     */
    private static String redPoint(MyTaskDialogActivity activity, int tab) {
        TextView point = ((TabLayout) activity.findViewById(R.id.task_tabs)).getTabAt(tab).getCustomView().findViewById(R.id.task_tab_red_point);
        return point.getVisibility() == View.VISIBLE ? point.getText().toString() : "";
    }

    @Test
    public void panelShowsTabsScrollsToMissionAndEmptyTip() throws Exception {
        // Mission 28 is on the growth tab at index 2, so the pager opens on that tab.
        MyTaskDialogActivity activity = open(28);
        // In portrait the window is pinned to the bottom; the landscape test expects the right
        // side instead.
        assertEquals(Gravity.BOTTOM, activity.getWindow().getAttributes().gravity);
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.task_tabs)).getTabCount());
        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.task_pager)).getCurrentItem());
        RecyclerView growth = list(page(activity, 2));
        assertEquals(10, growth.getAdapter().getItemCount());
        // Opening for a mission scrolls the list so that rows up to at least position 8 are on
        // screen.
        assertTrue(((LinearLayoutManager) growth.getLayoutManager()).findLastVisibleItemPosition() >= 8);
        assertEquals("2", redPoint(activity, 2));
        View events = page(activity, 3).requireView();
        // The events page has no missions, so its empty view shows together with its message.
        assertEquals(View.VISIBLE, events.findViewById(R.id.amo).getVisibility());
        assertEquals("No events right now", ((TextView) events.findViewById(R.id.dos)).getText().toString());
    }

    @Test
    public void claimSendsRewardUpdatesListAndRedPoint() throws Exception {
        MyTaskDialogActivity activity = open(0);
        RecyclerView daily = list(page(activity, 0));
        // Row 1 of the daily list holds a claimable mission.
        TextView button = daily.getChildAt(1).findViewById(R.id.task_button);
        assertEquals("Claim", button.getText().toString());
        button.performClick();
        // The claim completes asynchronously and then shows a reward dialog, so the wait is on
        // that dialog.
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The claim posts mission id 2 to /mission/getReward; afterwards the row reads Claimed,
        // and the daily badge and countPendingRewards both come to 2.
        assertEquals("2", backend.get().requests("/mission/getReward").get(0).params.get("mission_id"));
        assertEquals("Claimed", ((TextView) list(page(activity, 0)).getChildAt(1).findViewById(R.id.task_button)).getText().toString());
        assertEquals("2", redPoint(activity, 0));
        assertEquals(2, page(activity, 0).countPendingRewards());
    }

    @Test
    public void newbieCardClaimsStageAndShowsDialog() throws Exception {
        MyTaskDialogActivity activity = open(0);
        // Row 0 of the newbie tab holds the stage card, whose e9b view is a NewUserProgressView
        // with the stages as its children.
        ViewGroup stages = (ViewGroup) list(page(activity, 1)).getChildAt(0).findViewById(R.id.e9b);
        assertTrue(stages instanceof NewUserProgressView);
        // Clicking the first stage claims it as mission 11 and opens the reward dialog.
        stages.getChildAt(0).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Claimed: Newbie tasks", ((TextView) dialog.findViewById(R.id.task_reward_title)).getText().toString());
        assertEquals("11", backend.get().requests("/mission/getReward").get(0).params.get("mission_id"));
        // the same stage again: the server's message for the user
        stages.getChildAt(0).performClick();
        // The toast appears only after the repeated request returns, so it is awaited rather than
        // read at once.
        await(() -> "Reward already claimed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unfinishedMissionCannotBeClaimedAndSigninCounts() throws Exception {
        MyTaskDialogActivity activity = open(0);
        RecyclerView daily = list(page(activity, 0));
        // Row 2 is not finished, so its button is disabled, while row 0 still offers Claim.
        assertFalse(daily.getChildAt(2).findViewById(R.id.task_button).isEnabled());
        assertEquals("Claim", ((TextView) daily.getChildAt(0).findViewById(R.id.task_button)).getText().toString());
        // a newbie stage not reached opens what it will give, and claims nothing
        ((ViewGroup) list(page(activity, 1)).getChildAt(0).findViewById(R.id.e9b)).getChildAt(2).performClick();
        // The preview dialog needs only an idle and not a wait on a request, and
        // /mission/getReward stays unrequested.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This stage gives", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.task_reward_title)).getText().toString());
        assertTrue(backend.get().requests("/mission/getReward").isEmpty());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePanelSitsAtTheSide() throws Exception {
        // The land qualifier gives a landscape configuration, where the panel sits at the right
        // and its width is 360 dp converted to pixels by the display density.
        MyTaskDialogActivity activity = open(0);
        assertEquals(Gravity.RIGHT, activity.getWindow().getAttributes().gravity);
        // For example, at density 2.0 the expected width is 720 pixels.
        assertEquals((int) (360 * activity.getResources().getDisplayMetrics().density), activity.getWindow().getAttributes().width);
    }
}
